/*
 * Static, mutable holders for game settings. Each field is null or false until the loading code
 * assigns it, so readers such as QLSplashActivity and QLGamePlatformHelper.post rely on that code
 * having run first.
 */
package com.obmemex.sdklibrary.param;

import com.alibaba.fastjson.JSONObject;

/**
 * 游戏参数，由 assets 下的 gameInfo.json 和 package.json 读入
 */
public class GameParams {
    public static String GAME_CHANNEL_ID;
    public static String GAME_PACKAGE_NAME;
    public static String CHANNEL_PACKAGE;
    public static String CHANNEL_VERSION;
    public static boolean IS_H5;
    public static String GAME_ID;
    public static String GAME_PACKAGE_VERSION;
    public static String GAME_SDK_VERSION;
    public static String H5_GAME_URL;
    public static String GAME_KEY;
    public static String SDK_SPLASH;
    public static JSONObject OTHER;
}
