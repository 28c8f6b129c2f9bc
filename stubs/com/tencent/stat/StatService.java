// Stand-in for MTA analytics, which is not here: it logs what it is given under the tag "MTA".
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {

    public static void startStatService(Context context, String appKey, String version) {
        Log.i("MTA", "start appKey=" + appKey + " version=" + version);
    }

    /**
     * Only logs here, where MTA's StatService sends the event and its properties to the analytics
     * server.
     */
    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i("MTA", "event " + eventId + " " + properties);
    }

    public static void reportGameUser(Context context, StatGameUser gameUser) {
        Log.i("MTA", "gameUser " + gameUser);
    }
}
