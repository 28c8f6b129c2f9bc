/*
 * Delegates straight to android.util.Base64 and adds nothing of its own.
 */
package com.baidu.mgame.onesdk.net;

/** Standard Base64; the flags are android.util.Base64's. */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
