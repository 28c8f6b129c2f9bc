/*
 * The setters only store their values, and nothing reaches MTA until onCreate. A subclass must
 * call them before super.onCreate; any value it skips is passed to StatConfig and StatService as
 * null.
 */
package com.baidu.mgame.onesdk.application;

import android.app.Application;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

/**
 * Starts MTA with the key, version and install channel that the subclass sets before onCreate.
 */
public class BaseApplication extends Application {

    private String mMTAKey;
    private String mCustomVersion;
    private String mInstallChannel;

    public void setMTAKey(String mtaKey) {
        mMTAKey = mtaKey;
    }

    public void setCustomVersion(String customVersion) {
        mCustomVersion = customVersion;
    }

    public void setInstallChannel(String installChannel) {
        mInstallChannel = installChannel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The install channel goes to StatConfig before the stat service is started with the key
        // and version.
        StatConfig.setInstallChannel(this, mInstallChannel);
        StatService.startStatService(this, mMTAKey, mCustomVersion);
    }
}
