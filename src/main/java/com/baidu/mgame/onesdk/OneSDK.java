/*
 * Sits between the game and the channel SDK. init builds a ChannelSDK, wraps it in a manager and
 * runs pointInit. pay and the channel's answers are first reported to the manager as lifecycle
 * codes, and only then reach the channel or the game's listener. The single instance holds the
 * channel, manager and listener, so init must run before any other method, or those calls throw
 * NullPointerException. The channel answers through onCallBack, which reports the answer and then
 * always forwards it to the listener.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;

import com.baidu.mgame.onesdk.channel.ChannelSDK;
import com.baidu.mgame.onesdk.utils.PointAction;

import java.util.Map;

public class OneSDK {

    private static OneSDK sInstance;
    private OneSDKAbstract mChannel;
    private OneSDKManager mManager;
    private OneSDKListener mListener;

    public interface OneSDKListener {
        void onCallBack(String function, boolean success, Map<String, String> result);
    }

    /**
     * The instance is created lazily without synchronization, so only one instance is certain when
     * the first call comes from a single thread.
     */
    public static OneSDK getInstance() {
        if (sInstance == null) {
            sInstance = new OneSDK();
        }
        return sInstance;
    }

    /**
     * A second init replaces the listener, channel and manager and runs pointInit again.
     */
    public void init(Activity activity, OneSDKListener listener) {
        mListener = listener;
        mChannel = new ChannelSDK();
        mChannel.activity = activity;
        mChannel.data.put("appKey", Config.appKey);
        mManager = new OneSDKManager(mChannel);
        PointAction.pointInit(mChannel);
    }

    public void pay(Map<String, String> params) {
        String userId = params.get(OneSDKManager.USER_ID);
        // Two reports come before the channel's pay. Code 11 carries only the user. Code 2 carries
        // the order, the money, the manager's appKey and the product; LifeCycleTest shows the
        // builder stores that appKey as gameKey only for shopping_sync.
        mManager.osLifeCallBack(11, OneSDKManager.buildPayChannelMap("shopping_begin", userId));
        mManager.osLifeCallBack(2, OneSDKManager.buildPayChannelMap("shopping_sync", userId,
                params.get(OneSDKManager.ORDER_NUMBER), params.get(OneSDKManager.MONEY),
                mManager.getAppKey(), params.get(OneSDKManager.PRODUCT_NAME)));
        mChannel.pay(params);
    }

    public boolean isSupportFunction(String function) {
        return mChannel.isSupportFunction(function);
    }

    public void callStringFunction(String function, Map<String, String> params) {
        mChannel.callStringFunction(function, params);
    }

    /**
     * The channel's answer: a pay is reported as done (3) or cancelled (12), a confirmed exit as 4,
     * then the answer goes on to the game.
     */
    public void onCallBack(String function, boolean success, Map<String, String> result) {
        // Every failed pay is reported as a cancel, whatever its cause. The result map must not be
        // null here, because the user id is read from it.
        if ("pay".equals(function)) {
            String userId = result.get(OneSDKManager.USER_ID);
            if (success) {
                mManager.osLifeCallBack(3, OneSDKManager.buildPayChannelMap("shopping", userId,
                        result.get(OneSDKManager.ORDER_NUMBER), result.get(OneSDKManager.MONEY),
                        result.get(OneSDKManager.PRODUCT_NAME)));
            } else {
                mManager.osLifeCallBack(12, OneSDKManager.buildPayChannelMap("Pay_cancel", userId));
            }
        } else if ("exitSDK".equals(function) && success) {
            mManager.osLifeCallBack(4, OneSDKManager.buildEventMap(function));
        }
        // The listener gets every answer, including the ones reported to neither branch above.
        mListener.onCallBack(function, success, result);
    }

    public void onDestroy() {
        mManager.onDestroy();
    }
}
