/*
 * Writes info-level logs through android.util.Log, under the OneSDK tag unless a tag is given.
 */
package com.baidu.mgame.onesdk.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "OneSDK";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
