/*
 * Forwards analytics calls to PointUtils. pointInit keeps the SDK instance and reports device
 * activation, extra info is stored for later events, and syncOrderAction reshapes order fields
 * into a JSON payload sent as a PaySyncOrder event.
 */
package com.baidu.mgame.onesdk.utils;

import com.baidu.mgame.onesdk.OneSDKAbstract;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PointAction {

    private static OneSDKAbstract sdk;

    public static void saveExtInfoData(JSONObject extData) {
        PointUtils.saveExtInfoData(extData);
    }

    public static JSONObject getExtInfoData() {
        return PointUtils.getExtInfoData();
    }

    public static void pointInit(OneSDKAbstract instance) {
        sdk = instance;
        PointUtils.dataStatistics(sdk, PointUtils.DEVICE_ACTIVE);
    }

    /**
     * Renames payfee, gameKey and orderNo to money, channelKey and cpOrderNo. The JSON string goes
     * in the msg slot with userId as uid and code 0, and absent map keys give null, which leaves
     * that field out.
     */
    public static void syncOrderAction(OneSDKAbstract instance, Map<String, String> map) {
        JSONObject payData = new JSONObject();
        try {
            payData.put("money", map.get("payfee"));
            payData.put("channelKey", map.get("gameKey"));
            payData.put("cpOrderNo", map.get("orderNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PointUtils.dataStatistics(instance, PointUtils.PAY_SYNCORDER, map.get("userId"), 0,
                payData.toString());
    }
}
