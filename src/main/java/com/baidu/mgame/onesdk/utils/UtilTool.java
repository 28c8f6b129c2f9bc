/*
 * Reads facts about the device, its network and the app itself from Android system services, each
 * through the Context it is given, and hashes strings to MD5 hex. Only the version readers catch a
 * failure, giving 0 or an empty name when the package is not found. The other readers make no
 * checks of their own, so a missing service or result reaches the caller unchanged.
 */
package com.baidu.mgame.onesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilTool {

    /**
     * The device's IMEI is not readable by apps on current Android, so the Android id stands for
     * the device.
     */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        // Returns null when the setting is absent; the tests set it to device-1 under Robolectric.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two digits, so 0x09 prints as 09, and a negative byte
                // prints as its unsigned value, so -9 gives f7. For example, abc gives
                // 900150983cd24fb0d6963f7d28e17f72, as LifeCycleTest checks.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java runtimes must provide both MD5 and UTF-8, so these checked exceptions are not
            // expected; if one occurs, it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String getMACAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getProvidersName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimOperatorName();
    }

    /** The active network's type name, e.g. WIFI or MOBILE, or "none". */
    public static String getNetworkState(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // info is null when there is no active connection, which the exchange-code test reaches by
        // clearing the active network.
        return info == null ? "none" : info.getTypeName();
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 here and the empty name below mean that the package could not be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra sections; the app looks up its own package name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
