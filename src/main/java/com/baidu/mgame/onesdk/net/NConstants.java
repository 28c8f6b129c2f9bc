package com.baidu.mgame.onesdk.net;

/** The point server's addresses: format strings that take the method and the Base64 data. */
public class NConstants {

    public static String POINT_URL;
    public static String POINT_GAME_URL;

    public static void refreshHost(String host) {
        POINT_URL = host + "/sdk/point?ac=%s&data=%s";
        POINT_GAME_URL = host + "/game/point?ac=%s&data=%s";
    }
}
