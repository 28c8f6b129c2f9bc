/*
 * The base class each channel SDK extends. OneSDK sets the public activity and fills data before
 * use, then forwards pay, support checks and named functions to the channel.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A channel's SDK as OneSDK sees it. The channel answers pay and its functions through
 * OneSDK.getInstance().onCallBack.
 */
public abstract class OneSDKAbstract {

    public Activity activity;
    /**
     * Starts empty; OneSDK.init adds appKey.
     */
    public Map<String, Object> data = new HashMap<String, Object>();

    public abstract String getSdkChannel();

    public abstract String getSubSdkChannel();

    public abstract String getSdkVersion();

    public abstract void pay(Map<String, String> params);

    public abstract boolean isSupportFunction(String function);

    public abstract void callStringFunction(String function, Map<String, String> params);
}
