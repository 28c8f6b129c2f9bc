/*
 * Passes login, registration, order, payment and exit events straight to the Tracking SDK;
 * initTracking must run first with the app key and channel id. The single instance is created
 * lazily and holds no state.
 */
package com.baidu.mgame.onesdk.model;

import android.content.Context;

import com.reyun.tracking.sdk.Tracking;

public class TrackingModel {

    private static TrackingModel sInstance;

    public static TrackingModel getInstance() {
        if (sInstance == null) {
            sInstance = new TrackingModel();
        }
        return sInstance;
    }

    public void initTracking(Context context, String appKey, String channelId) {
        Tracking.initWithKeyAndChannelId(context, appKey, channelId);
    }

    public void setMonitorLogin() {
        Tracking.setLogin();
    }

    public void setMonitorRegister() {
        Tracking.setRegister();
    }

    /**
     * money is a float, so callers must parse the string amount first; for example, 6.5 shows up
     * as "order o1 6.5" in the tests' Tracking log.
     */
    public void setMonitorOrder(String orderNumber, float money) {
        Tracking.setOrder(orderNumber, money);
    }

    public void setMonitorPaySuccess(String orderNumber, float money) {
        Tracking.setPayment(orderNumber, money);
    }

    public void setMonitorExitSdk() {
        Tracking.exitSdk();
    }
}
