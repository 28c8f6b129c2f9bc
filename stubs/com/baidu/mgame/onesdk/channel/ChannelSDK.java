// Stand-in for the channel's sign-in and billing SDK, which is not here. Every answer goes to
// OneSDK.getInstance().onCallBack with the caller's params. A pay or an order query answers
// unpaid unless a test sets paid; an exit is confirmed and a video watched.
package com.baidu.mgame.onesdk.channel;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.OneSDKAbstract;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChannelSDK extends OneSDKAbstract {

    /** Only a test sets this. */
    public static boolean paid = false;

    private static final List<String> FUNCTIONS =
            Arrays.asList("queryOrderDetail", "exitSDK", "showVideo", "showBanner");

    @Override
    public String getSdkChannel() {
        return Config.channelName;
    }

    @Override
    public String getSubSdkChannel() {
        return "";
    }

    @Override
    public String getSdkVersion() {
        return "1.0";
    }

    @Override
    public void pay(Map<String, String> params) {
        OneSDK.getInstance().onCallBack("pay", paid, params);
    }

    @Override
    public boolean isSupportFunction(String function) {
        return FUNCTIONS.contains(function);
    }

    @Override
    public void callStringFunction(String function, Map<String, String> params) {
        OneSDK.getInstance().onCallBack(function, paid || !"queryOrderDetail".equals(function), params);
    }
}
