// Stand-in for MTA analytics' settings, which are not here: it logs what it is given.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatConfig {

    /**
     * Only logs here, where MTA's StatConfig keeps the channel for its later reports.
     */
    public static void setInstallChannel(Context context, String channel) {
        Log.i("MTA", "installChannel=" + channel);
    }
}
