/*
 * Holds the SDK and tracker settings as public static fields that any code can read or reassign at
 * run time. OneSDK.init copies appKey from here into the channel's data map.
 */
package com.baidu.mgame.onesdk;

/**
 * The game's settings for the SDK and its trackers. The keys are placeholders; hostUrl is the
 * point server.
 */
public class Config {
    public static String appKey = "onesdk-app-key";
    public static String channelName = "onesdk";
    public static String customVersion = "1.0";
    public static String hostUrl = "http://127.0.0.1:8080";
    public static String mtaAppKey = "mta-app-key";
    public static String trackAppKey = "track-app-key";
    public static String trackChannelId = "_default_";
    public static String umengAppKey = "umeng-app-key";
}
