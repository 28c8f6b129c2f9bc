/*
 * Sets up analytics and networking from Config at app start, giving the MTA settings to the base
 * class before its onCreate and then setting the host and starting Tracking and Umeng.
 */
package com.baidu.mgame.onesdk.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.model.TrackingModel;
import com.baidu.mgame.onesdk.model.UmengModel;
import com.baidu.mgame.onesdk.net.NConstants;

public class OneApplication extends BaseApplication {

    @Override
    public void onCreate() {
        setMTAKey(Config.mtaAppKey);
        setCustomVersion(Config.customVersion);
        setInstallChannel(Config.channelName);
        super.onCreate();
        NConstants.refreshHost(Config.hostUrl);
        TrackingModel.getInstance().initTracking(this, Config.trackAppKey, Config.trackChannelId);
        UmengModel.getInstance().initUmeng(this, Config.umengAppKey, Config.channelName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load.
        MultiDex.install(this);
    }
}
