/*
 * The activity that hosts the Unity game. onCreate starts OneSDK with a listener that turns the
 * channel's answers into Unity messages and MUtils bookkeeping. The static Pay and the public
 * instance methods are what the game side calls to pay, show ads, exit, report a role or scan a
 * file. Pay stores each order through MUtils before asking the channel, so an order whose answer
 * never arrives is still on record. The newest activity is kept in a static field for static
 * callers.
 */
package com.herocraft.game.free.superfarmers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.OneSDKManager;
import com.baidu.mgame.onesdk.cp.point.OneSDKGameActionManager;
import com.callato.message.MUtils;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {

    public static String m_myTag = "GameLog";
    /**
     * Set in onCreate and never cleared, so it keeps pointing at the newest activity even after
     * that activity is destroyed.
     */
    private static MainActivity m_activity;

    public static MainActivity getActivity() {
        return m_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_activity = this;
        // init comes first, so that later pay and function calls find a channel and a manager.
        OneSDK.getInstance().init(this, new OneSDK.OneSDKListener() {
            @Override
            public void onCallBack(String function, boolean success, Map<String, String> result) {
                Log.d(m_myTag, "onCallBack " + function + " success = " + success + " " + result);
                // A successful pay removes the stored order by its number before Unity hears of
                // it; a failed pay leaves the order stored and tells Unity PayFail with the
                // product name.
                if ("pay".equals(function)) {
                    if (success) {
                        MUtils.getInstance().RemoveOrderDatas(result.get(OneSDKManager.ORDER_NUMBER));
                        UnityPlayer.UnitySendMessage("GUI", "PaySuccess", result.get(OneSDKManager.PRODUCT_NAME));
                    } else {
                        UnityPlayer.UnitySendMessage("GUI", "PayFail", result.get(OneSDKManager.PRODUCT_NAME));
                    }
                } else if ("queryOrderDetail".equals(function) && success) {
                    MUtils.getInstance().LouDanCallBack();
                } else if ("exitSDK".equals(function) && success) {
                    MUtils.getInstance().SaveData();
                    finish();
                } else if ("showVideo".equals(function)) {
                    // The Unity object to notify comes back in the result under gameObj, as
                    // ShowVideo sent it; success is sent as 1 and failure as 0.
                    UnityPlayer.UnitySendMessage(result.get("gameObj"), "VideoCallBack", success ? "1" : "0");
                }
            }
        });
        // Orders stored by an earlier run are loaded once OneSDK is ready.
        MUtils.getInstance().ReadOrderDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OneSDK.getInstance().onDestroy();
    }

    /**
     * Static, so the game side can call it without holding the activity. The order number is cp
     * followed by the current time in milliseconds.
     */
    public static void Pay(String money, String itemName, String serverName, boolean viaOneSdk, String payLevel) {
        String orderNumber = "cp" + System.currentTimeMillis();
        // The order is stored before the channel is asked, so it survives if the answer never
        // comes.
        MUtils.getInstance().AddPayOrder(orderNumber, itemName, payLevel);
        Map<String, String> order = new HashMap<String, String>();
        order.put(OneSDKManager.USER_ID, MUtils.getInstance().GetUserId());
        order.put(OneSDKManager.ORDER_NUMBER, orderNumber);
        order.put(OneSDKManager.MONEY, money);
        order.put(OneSDKManager.PRODUCT_NAME, itemName);
        // serverName, payLevel and viaOneSdk are extra keys for the channel; viaOneSdk is sent as
        // the text true or false.
        order.put("serverName", serverName);
        order.put("payLevel", payLevel);
        order.put("viaOneSdk", String.valueOf(viaOneSdk));
        OneSDK.getInstance().pay(order);
    }

    public void ShowVideo(String gameObj) {
        callChannelFunction("showVideo", "gameObj", gameObj);
    }

    public void ShowBanner(boolean show) {
        callChannelFunction("showBanner", "show", String.valueOf(show));
    }

    /** Hands the function, with its one param, to the channel where the channel supports it. */
    private void callChannelFunction(String function, String key, String value) {
        if (OneSDK.getInstance().isSupportFunction(function)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(key, value);
            OneSDK.getInstance().callStringFunction(function, params);
        }
    }

    public void quitMsg() {
        // Without channel exit support the game saves and closes at once. With it, saving waits
        // for a successful exitSDK answer, so a refused exit leaves the game running.
        if (OneSDK.getInstance().isSupportFunction("exitSDK")) {
            OneSDK.getInstance().callStringFunction("exitSDK", new HashMap<String, String>());
        } else {
            MUtils.getInstance().SaveData();
            finish();
        }
    }

    /** Reports the new role to MTA and BI. */
    public void createRole(String roleName) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "createRole");
        param.put("roleName", roleName);
        // type_track selects the trackers OneSDKGameActionManager reports to; the tests see
        // createRole reach both the point server and the MTA log.
        param.put("type_track", OneSDKGameActionManager.MTA_Bi_Tracking);
        OneSDKGameActionManager.gameActionStatistics(this, param);
    }

    public void ScanFile(String path) {
        // Asks the media scanner to index the file at path; the path is not checked for existence.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
