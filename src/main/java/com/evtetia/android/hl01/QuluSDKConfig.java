/*
 * Holds the game id, game key, cp_sid and a debug flag as mutable public statics; isDebug starts
 * false.
 */
package com.evtetia.android.hl01;

public class QuluSDKConfig {
    public static String game_id = "YOUR_GAME_ID";
    public static String game_key = "YOUR_GAME_KEY";
    public static String cp_sid = "0";

    // 游戏是否处理于Debug模式？如果是，则设为 true。为了保护游戏安全，在发布版本前，请务必确定此值为 false
    public static boolean isDebug;
}
