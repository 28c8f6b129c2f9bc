/*
 * Sends custom key-value events to MTA through StatService. Events come either from a generic map
 * or from the fixed registration and payment reports, which name their own event ids. The single
 * instance is created lazily and holds no state.
 */
package com.baidu.mgame.onesdk.model;

import android.content.Context;

import com.baidu.mgame.onesdk.OneSDKManager;
import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;

public class MtaModel {

    private static MtaModel sInstance;

    public static MtaModel getInstance() {
        if (sInstance == null) {
            sInstance = new MtaModel();
        }
        return sInstance;
    }

    /**
     * Sends the map's eventId with its other entries as properties; a map with no eventId sends
     * nothing.
     */
    public void mtaTrackCustomKVEvent(Context context, Map<String, Object> map) {
        // The event id must be a String, since any other non-null type fails the cast below with
        // ClassCastException.
        Object eventId = map.get(OneSDKManager.EVENT_ID);
        if (eventId == null) {
            return;
        }
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Null values are dropped because Properties rejects null. For example, {eventId=shop,
            // a=1, b=null} sends shop with the single property a=1.
            if (entry.getValue() != null && !OneSDKManager.EVENT_ID.equals(entry.getKey())) {
                properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        StatService.trackCustomKVEvent(context, (String) eventId, properties);
    }

    public void mtaRegAccountEvent(Context context, String token) {
        Properties properties = new Properties();
        // Properties.setProperty throws NullPointerException for a null token, as it does below
        // for a null orderNumber or money.
        properties.setProperty(OneSDKManager.TOKEN, token);
        StatService.trackCustomKVEvent(context, "regAccount", properties);
    }

    public void mtaPayAccountEvent(Context context, String orderNumber, String money) {
        Properties properties = new Properties();
        properties.setProperty(OneSDKManager.ORDER_NUMBER, orderNumber);
        properties.setProperty(OneSDKManager.MONEY, money);
        StatService.trackCustomKVEvent(context, "payAccount", properties);
    }
}
