/*
 * Process-wide static settings and switches read across the SDK. Apart from the base address and
 * the permission and crash switches, every field starts null or false until other code assigns it.
 */
package com.obmemex.sdklibrary.param;

/**
 * SDK 参数与开关
 */
public class SDKParams {
    /**
     * SDK 后台地址
     */
    public static String BASE_URL = "http://localhost:8080/";

    public static boolean PERMISSION_FLAG = true;
    public static boolean IS_CRASH = true;
    public static boolean LOG_FLAG;
    public static boolean SELF_LOG_FLAG;
    /**
     * Sent as first_install in the activation report from QLGamePlatformHelper.checkActive.
     */
    public static boolean FIRST_INSTALL_FLAG;

    /**
     * Added to every request by QLGamePlatformHelper.post; while it is null, the form leaves the
     * oaid field out entirely.
     */
    public static String SDK_OAID;
    public static String USER_TOKEN;

    public static boolean PAY_TEST;
    public static boolean PAY_RANDOM;
    public static String RANDOM_ID;
    public static String RANDOM_NUM;
    public static boolean ONLY_MOBILE_LOGIN;
    public static boolean VISITOR_MODEL_FLAG;
    public static String BASE_GAME_ID;
    public static String CP_KEY;

    // 广告渠道
    public static String JRTT_PACKAGE_NAME;
    /**
     * Each channel's flag decides whether ADHelper writes log lines for that channel; the channel
     * prefixes are used as they stand.
     */
    public static String JRTT_APP_ID;
    public static String JRTT_APP_NAME;
    public static String JRTT_CHANEL;
    public static boolean JRTT_FLAG;

    public static String GDT_PACKAGE_NAME;
    public static String GDT_USER_ID;
    public static String GDT_APP_KEY;
    public static String GDT_CHANEL;
    public static boolean GDT_FLAG;

    public static String KS_PACKAGE_NAME;
    public static String KS_APP_ID;
    public static String KS_APP_NAME;
    public static String KS_CHANEL;
    public static boolean KS_FLAG;

    public static String BD_PACKAGE_NAME;
    public static String BD_APP_ID;
    public static String BD_APP_KEY;
    public static String BD_CHANEL;
    public static boolean BD_FLAG;

    public static String UC_PACKAGE_NAME;
    public static String UC_SDK_ID;
    public static String UC_APP_NAME;
    public static String UC_CHANEL;
    public static boolean UC_FLAG;
}
