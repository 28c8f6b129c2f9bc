/*
 * Reports login, order and payment events to Umeng's MobclickAgent, with every value in the
 * caller's map turned into a string. A login also signs the user in under the map's userId.
 * initUmeng must run before any event.
 */
package com.baidu.mgame.onesdk.model;

import android.app.Activity;
import android.content.Context;

import com.baidu.mgame.onesdk.OneSDKManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengModel {

    private static UmengModel sInstance;

    public static UmengModel getInstance() {
        if (sInstance == null) {
            sInstance = new UmengModel();
        }
        return sInstance;
    }

    public void initUmeng(Context context, String appKey, String channel) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
    }

    public void setMonitorLogin(Activity activity, Map<String, Object> map) {
        // userId must be a String or absent, or the cast throws ClassCastException.
        MobclickAgent.onProfileSignIn((String) map.get(OneSDKManager.USER_ID));
        sendEvent(activity, "login", map);
    }

    public void setMonitorOrder(Activity activity, Map<String, Object> map) {
        sendEvent(activity, "order", map);
    }

    public void setMonitorPaySuccess(Activity activity, Map<String, Object> map) {
        sendEvent(activity, "pay_success", map);
    }

    private void sendEvent(Activity activity, String eventId, Map<String, Object> map) {
        Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // String.valueOf turns a null value into the text "null" rather than dropping it,
            // unlike MtaModel, which skips nulls.
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        MobclickAgent.onEvent(activity, eventId, values);
    }
}
