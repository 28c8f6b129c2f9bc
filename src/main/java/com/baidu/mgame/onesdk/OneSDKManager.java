/*
 * Routes SDK lifecycle points to analytics back ends: osLifeCallBack takes a point code and a
 * parameter map, and fills in the channel and a fallback user ID. It then sends the event to some
 * mix of TrackingModel, UmengModel, PointUtils and MtaModel, depending on the code. The static
 * build*Map helpers produce maps keyed by the same constants it reads. The channel, version and
 * app key getters delegate to the wrapped OneSDKAbstract, whose activity is captured once at
 * construction and passed to every tracker call.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;

import com.baidu.mgame.onesdk.model.MtaModel;
import com.baidu.mgame.onesdk.model.TrackingModel;
import com.baidu.mgame.onesdk.model.UmengModel;
import com.baidu.mgame.onesdk.service.TimerService;
import com.baidu.mgame.onesdk.utils.PointUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDKManager {

    private Activity mActivity;
    private OneSDKAbstract mOneSDK;

    /**
     * Map keys shared by osLifeCallBack and the build*Map helpers; a map built with other keys is
     * read as empty strings, a zero error code and a device-ID user.
     */
    public static final String CHANNEL = "channel";
    public static final String ORDER_NUMBER = "orderNumber";
    public static final String MONEY = "money";
    public static final String USER_ID = "userId";
    public static final String TOKEN = "token";
    public static final String EVENT_ID = "eventId";
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";
    public static final String GAME_KEY = "gameKey";
    public static final String PRODUCT_NAME = "productName";

    public OneSDKManager(OneSDKAbstract oneSDK) {
        this.mOneSDK = oneSDK;
        this.mActivity = this.mOneSDK.activity;
        // Point code 14 matches no case in the switch, so only the map-filling steps run, on a map
        // that is then dropped.
        osLifeCallBack(14, new HashMap<String, Object>());
    }

    /**
     * The map is changed in place, since channel and, if missing, userId are written into it
     * before any tracker sees it. Values under orderNumber, money, token and errorMsg must be
     * Strings or the casts throw ClassCastException, and absent keys become empty strings.
     */
    public void osLifeCallBack(int osPointCode, Map<String, Object> map) {
        map.put(CHANNEL, getSDKChannel());

        String orderNumber;

        if (map.containsKey(ORDER_NUMBER)) {
            orderNumber = (String) map.get(ORDER_NUMBER);
        } else {
            orderNumber = "";
        }

        String money;

        if (map.containsKey(MONEY)) {
            money = (String) map.get(MONEY);
        } else {
            money = "";
        }
        String userId;

        // A null or empty userId is replaced with the device ID and written back so that trackers
        // reading the map see the same value. For example, a Pay_cancel map built with no params
        // holds a null userId that becomes the device ID here.
        if (map.get(USER_ID) == null || "".equals(map.get(USER_ID))) {
            userId = UtilTool.getDeviceId(mActivity);
            map.put(USER_ID, userId);
        } else {
            userId = (String) map.get(USER_ID);
        }

        String token;
        if (map.containsKey(TOKEN)) {
            token = (String) map.get(TOKEN);
        } else {
            token = "";
        }

        int errorCode;
        // Only an Integer is read; the map builders store the error code as one.
        if (map.containsKey(ERROR_CODE) && map.get(ERROR_CODE) instanceof Integer) {
            errorCode = (Integer) map.get(ERROR_CODE);
        } else {
            errorCode = 0;
        }

        String errorMsg;
        if (map.containsKey(ERROR_MSG)) {
            errorMsg = (String) map.get(ERROR_MSG);
        } else {
            errorMsg = "";
        }

        // Codes 1 to 13 each pick one event; any other code falls to default and reports nothing.
        switch (osPointCode) {
            case 1:
                TrackingModel.getInstance().setMonitorLogin();
                TrackingModel.getInstance().setMonitorRegister();
                UmengModel.getInstance().setMonitorLogin(mActivity, map);
                PointUtils.dataStatistics(mOneSDK, "loginend", userId);
                /******mta统计******/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                // The MTA registration event fires only for maps carrying an eventId, and it gets
                // whatever token the map holds, which buildLoginChannelMap stores as an MD5 hash.
                if (map.get(EVENT_ID) != null) {
                    MtaModel.getInstance().mtaRegAccountEvent(mActivity, token);
                }
                break;

            case 5:
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                PointUtils.dataStatistics(mOneSDK, "loginbeg");
                break;

            case 2:
                // money must be a numeric string here: an absent MONEY key becomes "" and
                // Float.valueOf("") throws NumberFormatException, so this case needs a map that
                // sets MONEY, as shopping_sync does.
                TrackingModel.getInstance().setMonitorOrder(orderNumber, Float.valueOf(money));
                //umeng统计
                UmengModel.getInstance().setMonitorOrder(mActivity, map);

                // gameKey is null when the map lacks GAME_KEY; JSONObject.put with a null value
                // removes the key, so channelKey is then left out of the JSON.
                String gameKey = (String) map.get(GAME_KEY);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("money", money);
                    obj.put("channelKey", gameKey);
                    obj.put("cpOrderNo", orderNumber);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Error code 0 and the JSON text go into the same argument slots that the failure
                // cases fill with errorCode and errorMsg.
                PointUtils.dataStatistics(mOneSDK, "PaySyncOrder", userId, 0, obj.toString());
                break;

            case 3:
                // Same numeric-money rule as case 2.
                TrackingModel.getInstance().setMonitorPaySuccess(orderNumber, Float.valueOf(money));
                //umeng统计
                UmengModel.getInstance().setMonitorPaySuccess(mActivity, map);

                PointUtils.dataStatistics(mOneSDK, "PaySuccess", userId);

                /******mta统计******/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                if (map.get(EVENT_ID) != null) {
                    MtaModel.getInstance().mtaPayAccountEvent(mActivity, orderNumber, money);
                }
                break;
            case 4:
                TrackingModel.getInstance().setMonitorExitSdk();
                break;

            case 6:
                // These login events send an empty user ID rather than the device-ID fallback held
                // in userId.
                PointUtils.dataStatistics(mOneSDK, "LoginCancel", "");
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;

            case 7:
                PointUtils.dataStatistics(mOneSDK, "LoginTrigger", "");
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;

            case 8:
                // errorCode stays 0 unless the map held an Integer, as buildLoginChannelMap stores
                // for its fail events.
                PointUtils.dataStatistics(mOneSDK, "LoginChannelFailed", "", errorCode, errorMsg);
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;

            case 9:
                PointUtils.dataStatistics(mOneSDK, "PayOnesdkFail", userId, errorCode, errorMsg);
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;

            case 10:
                PointUtils.dataStatistics(mOneSDK, "LoginOnesdkFailed", "", errorCode, errorMsg);
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;
            case 11:
                PointUtils.dataStatistics(mOneSDK, "PayTrigger", userId);
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;
            case 12:
                PointUtils.dataStatistics(mOneSDK, "PayCancel", userId);
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;
            case 13:
                PointUtils.dataStatistics(mOneSDK, "PayChannelFail", userId, errorCode, errorMsg);
                /******mta统计*****/
                MtaModel.getInstance().mtaTrackCustomKVEvent(mActivity, map);
                break;

            default:
                break;
        }

    }

    public void onDestroy() {

        // Stops TimerService for the captured activity; the other lifecycle hooks below do
        // nothing.
        TimerService.stopService(mActivity);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public String getSDKChannel() {
        return mOneSDK.getSdkChannel();
    }

    public String getSubSDKChannel() {
        return mOneSDK.getSubSdkChannel();
    }

    public String getSDKVersion() {
        return mOneSDK.getSdkVersion();
    }

    public String getAppKey() {
        // Reads from the wrapper's data map; a non-String value under appKey throws
        // ClassCastException.
        return (String) mOneSDK.data.get("appKey");
    }

    /**
     * Carries only the event ID, so osLifeCallBack falls back to its defaults for every other
     * field.
     */
    public static Map<String, Object> buildEventMap(String eventId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EVENT_ID, eventId);
        return map;
    }

    /**
     * eventId must not be null, because a switch on a null String throws NullPointerException. The
     * fail events and "Login" each need at least two params. The error code must be a number.
     */
    public static Map<String, Object> buildLoginChannelMap(String eventId, String... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EVENT_ID, eventId);
        switch (eventId) {
            case "Login_channel_fail":
            case "Login_onesdk_fail":
                // Stored as an Integer so that the instanceof check in osLifeCallBack accepts it;
                // a non-numeric string throws NumberFormatException here.
                map.put(ERROR_CODE, Integer.valueOf(params[0]));
                map.put(ERROR_MSG, params[1]);
                break;
            case "Login":
                map.put(USER_ID, params[0]);
                // The map holds only the MD5 hash of the token, never the raw value.
                map.put(TOKEN, UtilTool.getMD5Str(params[1]));
                break;
            default:
                break;
        }
        return map;
    }

    /**
     * Required param counts: shopping_sync needs 5, the fail events need 3, and shopping needs 4.
     * Fewer throws ArrayIndexOutOfBoundsException. The fail events' error code must be a number.
     */
    public static Map<String, Object> buildPayChannelMap(String eventId, String... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(EVENT_ID, eventId);
        switch (eventId) {
            case "shopping_begin":
            case "Pay_cancel":
                // These two events accept no params: a null or empty array stores a null userId,
                // which osLifeCallBack later swaps for the device ID.
                map.put(USER_ID, params != null && params.length > 0 ? params[0] : null);
                break;
            case "shopping_sync":
                map.put(USER_ID, params[0]);
                map.put(ORDER_NUMBER, params[1]);
                map.put(MONEY, params[2]);
                // Only shopping_sync sets GAME_KEY, which case 2 of osLifeCallBack sends as
                // channelKey.
                map.put(GAME_KEY, params[3]);
                map.put(PRODUCT_NAME, params[4]);
                break;
            case "Pay_channel_fail":
            case "Pay_onesdk_fail":
                map.put(USER_ID, params[0]);
                // Parsed to Integer for the same instanceof check in osLifeCallBack.
                map.put(ERROR_CODE, Integer.valueOf(params[1]));
                map.put(ERROR_MSG, params[2]);
                break;
            case "shopping":
                map.put(USER_ID, params[0]);
                map.put(ORDER_NUMBER, params[1]);
                map.put(MONEY, params[2]);
                map.put(PRODUCT_NAME, params[3]);
                break;
            default:
                break;
        }
        return map;
    }
}
