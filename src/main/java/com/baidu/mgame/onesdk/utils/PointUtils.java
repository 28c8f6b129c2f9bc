/*
 * Builds analytics events and sends them as GET requests. The overloads fill in defaults and
 * funnel into one path: a JSON body with code, msg and uid, then the stored ext info if any, then
 * device, app and channel fields. The body is Base64 encoded into a URL that NetUtil sends. The
 * ext info is static state shared by every SDK event, so it must be saved before the events that
 * should carry it. Game events take a separate, shorter path that sends only the caller's JSON.
 */
package com.baidu.mgame.onesdk.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mgame.onesdk.OneSDKAbstract;
import com.baidu.mgame.onesdk.net.Base64;
import com.baidu.mgame.onesdk.net.NConstants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PointUtils {

    public static final String POINT_TAG = "dataStatistics";

    /**
     * These action names are sent both as the "ac" field and as the first argument of the point
     * URL.
     */
    public static final String DEVICE_ACTIVE = "deviceActive";
    public static final String LOGIN_TRIGGER = "LoginTrigger";
    public static final String LOGIN_CHANNEL_FAIL = "LoginChannelFailed";
    public static final String LOGIN_ONESDK_FAIL = "LoginOnesdkFailed";
    public static final String LOGIN_CANCEL = "LoginCancel";
    public static final String PAY_TRIGGER = "PayTrigger";
    public static final String PAY_SYNCORDER = "PaySyncOrder";
    public static final String PAY_CHANNEL_FAIL = "PayChannelFail";
    public static final String PAY_ONESDK_FAIL = "PayOnesdkFail";
    public static final String PAY_SUCCESS = "PaySuccess";
    public static final String PAY_CANCEL = "PayCancel";

    public static final String LOGIN_BEG = "loginbeg";
    public static final String LOGIN_END = "loginend";

    public static final String EXT_INFO = "extInfo";

    /**
     * Shared by every SDK event; null or an object with no keys means no extInfo field is added.
     */
    private static JSONObject extInfoData;


    public static void saveExtInfoData(JSONObject extData) {
        extInfoData = extData;
    }

    public static JSONObject getExtInfoData() {
        return extInfoData;
    }

    /**
     * Reports an event with an empty uid, code 0 and an empty msg by passing down the overload
     * chain.
     */
    public static void dataStatistics(OneSDKAbstract oneSdk, String method) {
        dataStatistics(oneSdk, method, "");
    }

    public static void dataStatistics(OneSDKAbstract oneSdk, String method, String uid) {
        dataStatistics(oneSdk, method, uid, 0, "");
    }

    /**
     * A JSONException here leaves the object partly filled, but the event is still sent.
     */
    public static void dataStatistics(OneSDKAbstract oneSdk, String method, String uid, int code,
            String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
            obj.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataStatistics(oneSdk, method, obj);
    }

    public static void dataStatistics(OneSDKAbstract oneSdk, String method, JSONObject obj) {
        // Attached as a nested object only when it has at least one key; this changes the caller's
        // obj in place.
        if (PointUtils.getExtInfoData() != null && PointUtils.getExtInfoData().length() != 0) {
            try {
                obj.put(EXT_INFO, PointUtils.getExtInfoData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        dataStatisticsNet(oneSdk, method, obj);
    }

    private static void dataStatisticsNet(OneSDKAbstract oneSdk, String method, JSONObject obj) {
        try {
            // These keys overwrite any same-named keys the caller put in obj.
            obj.put("ac", method);
            obj.put("appid", oneSdk.data.get("appKey"));
            obj.put("deviceid", UtilTool.getDeviceId(oneSdk.activity));
            obj.put("sdkver", oneSdk.getSdkVersion());
            // Joins brand, model, the word Android and the OS release with bars, giving a value
            // such as "brand|model|Android|12".
            obj.put("ua", Build.BRAND + "|" + Build.MODEL + "|" + "Android" +
                    "|" + Build.VERSION.RELEASE);

            // The sub channel becomes cid only when it is non-empty and does not contain "LJ". For
            // example, "" or "xLJ" fall back to getSdkChannel(), while "abc" is sent as "abc".
            if (TextUtils.isEmpty(oneSdk.getSubSdkChannel()) || oneSdk.getSubSdkChannel()
                    .contains("LJ")) {
                obj.put("cid", oneSdk.getSdkChannel());
            } else {
                obj.put("cid", oneSdk.getSubSdkChannel());
            }

            obj.put("mac_wifi", UtilTool.getMACAddress(oneSdk.activity));
            obj.put("mac_3g", UtilTool.getMACAddress(oneSdk.activity));
            obj.put("carrierinfo", UtilTool.getProvidersName(oneSdk.activity));
            obj.put("net_status", UtilTool.getNetworkState(oneSdk.activity));
            obj.put("androidId", UtilTool.getAndroidId(oneSdk.activity));
            obj.put("versionCode", UtilTool.getVerCode(oneSdk.activity));
            obj.put("versionName", UtilTool.getVerName(oneSdk.activity));
        } catch (JSONException e) {
            // A JSONException stops filling at the failing field, and the partial object is still
            // encoded and sent.
            e.getMessage();
        }
        Log.e(POINT_TAG, obj.toString());
        String str = obj.toString();
        // Whitespace and asterisks are stripped from the encoded text so it fits on one line of
        // the URL.
        String postData = Base64.encodeToString(str.getBytes(), 0).replaceAll
                ("[\\s*\t\n\r]", "");
        // POINT_URL is formatted with the action name first and the encoded payload second.
        final String url = String.format(NConstants.POINT_URL, method, postData);
        // Results are only logged; a failed send is neither retried nor reported to the caller.
        NetUtil.getInstance().dataStatistics(url, new NetUtil.IRequestListener() {

            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                LogUtils.i(POINT_TAG, "point success，msg=" + (baseResult != null ? baseResult
                        .getmContent() : ""));
            }

            @Override
            public void onRequestError(int errorType, int errorCode, String errorMsg) {
                LogUtils.i(POINT_TAG, "point error code=" + errorCode + ",msg=" + errorMsg);
            }
        });
    }


    /**
     * Sends the caller's JSON unchanged, without ext info, device fields or cid, to
     * POINT_GAME_URL.
     */
    public static void dataStatisticsForGame(String method, JSONObject obj) {
        dataStatisticsForGameNet(method, obj);
    }

    private static void dataStatisticsForGameNet(String method, JSONObject obj) {
        Log.e(POINT_TAG, obj.toString());
        String str = obj.toString();
        String postData = Base64.encodeToString(str.getBytes(), 0).replaceAll
                ("[\\s*\t\n\r]", "");
        final String url = String.format(NConstants.POINT_GAME_URL, method, postData);
        NetUtil.getInstance().dataStatistics(url, new NetUtil.IRequestListener() {

            @Override
            public void onRequestSuccess(BaseResult baseResult) {
                LogUtils.i(POINT_TAG, "game point success，msg=" + (baseResult != null ? baseResult
                        .getmContent() : ""));
            }

            @Override
            public void onRequestError(int errorType, int errorCode, String errorMsg) {
                LogUtils.i(POINT_TAG, "game point error code=" + errorCode + ",msg=" + errorMsg);
            }
        });
    }

}
