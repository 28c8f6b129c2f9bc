// Stand-in for the install tracker's SDK, which is not here: it logs what it is given under the
// tag "Tracking".
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {

    /**
     * Only logs here, where the real Tracking SDK initialises itself and starts reporting to its
     * server.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i("Tracking", "init appKey=" + appKey + " channelId=" + channelId);
    }

    public static void setLogin() {
        Log.i("Tracking", "login");
    }

    public static void setRegister() {
        Log.i("Tracking", "register");
    }

    public static void setOrder(String orderId, float amount) {
        Log.i("Tracking", "order " + orderId + " " + amount);
    }

    public static void setPayment(String orderId, float amount) {
        Log.i("Tracking", "payment " + orderId + " " + amount);
    }

    public static void exitSdk() {
        Log.i("Tracking", "exit");
    }
}
