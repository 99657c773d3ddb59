/*
 * Application subclass that, at process start, stores the application and its context in static
 * fields, optionally installs a crash handler, resolves the OAID, and loads game and channel
 * settings from assets into static GameParams and SDKParams fields. initSdkParam merges
 * gameInfo.json with either the getMetaInfChannel data or package.json. It then reads per-network
 * ad settings from the other object, each applied only for the matching package name, and finally
 * calls back so ADHelper can start. Activity lifecycle events are forwarded to
 * QLGameSDK.defaultSDK(), and when CombinePlatform reports is_combine, HoulangPlaySdk is
 * initialized in both attachBaseContext and onCreate.
 */
package com.obmemex.sdklibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.houlang.gamesdk.HoulangPlaySdk;

import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.obmemex.sdklibrary.callback.SDKNormalCallback;
import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.platform.ADHelper;
import com.obmemex.sdklibrary.platform.CombinePlatform;
import com.obmemex.sdklibrary.util.CommonUtil;
import com.obmemex.sdklibrary.util.HTLog;
import com.obmemex.sdklibrary.util.SharedPreferenceUtil;

public class QLApplicationManager extends Application {

    /**
     * Both statics are set in onCreate and are null before it runs, so getApplication and
     * getContext return null if called earlier.
     */
    private static Application mApplication;
    private static Context mContext;
    private static int sdkVersion;


    @Override
    public void onCreate() {
        super.onCreate();

        mApplication = this;
        mContext = getApplicationContext();

        HTLog.e("mApplication == " + mApplication);

        // The crash handler is installed only when SDKParams.IS_CRASH is true, before any other
        // setup.
        if (SDKParams.IS_CRASH) {
            // initialize
            CrashHandler.getInstance().init(getApplicationContext());
        }

        // The immediate value from DeviceIdentifier.getOAID is stored first; the callbacks below
        // overwrite it whenever the lookup reports back.
        SDKParams.SDK_OAID = DeviceIdentifier.getOAID(this);
        DeviceID.getOAID(this, new IGetter() {
            // An all-zero identifier is stored as an empty string, the same value stored on error,
            // so both outcomes leave SDK_OAID empty.
            @Override
            public void onOAIDGetComplete(String oaid) {
                //获取成功，oaid为唯一设备识别码
                if(oaid.equals("00000000-0000-0000-0000-000000000000")){
                    oaid = "";
                }

                SDKParams.SDK_OAID = oaid;
            }

            @Override
            public void onOAIDGetError(Exception error) {
                //获取失败，见error的message
                SDKParams.SDK_OAID = "";
            }
        });

        // initSdkParam runs synchronously and only ever calls onSuccess, at its end, so ADHelper
        // starts inside onCreate after every parameter is set; an exception while reading params
        // propagates out of onCreate instead.
        initSdkParam(getApplicationContext(), new SDKNormalCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                HTLog.e("广告 初始化 onCreate");
                ADHelper.instance().onCreate(getApplicationContext(), mApplication);
            }

            @Override
            public void onFailed(String data) {

            }
        });

        // From here every Activity lifecycle event except onActivitySaveInstanceState is forwarded
        // to QLGameSDK.defaultSDK().
        registerActivityLifecycleCallbacks(mCallBack);

        // The same is_combine check guards attachBaseContext, so in a combined build
        // HoulangPlaySdk receives the base context first and the Application later in onCreate.
        if (CombinePlatform.getInstance(mContext).is_combine()) {
            HoulangPlaySdk.getInstance().initApplication(this);
        }

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        if (CombinePlatform.getInstance(mContext).is_combine()) {
            // 聚合SDK初始化
            HoulangPlaySdk.getInstance().attachBaseContext(this, base);
        }
    }


    public static Application getApplication() {
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    private Application.ActivityLifecycleCallbacks mCallBack = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            QLGameSDK.defaultSDK().onCreate(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            QLGameSDK.defaultSDK().onStart(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            QLGameSDK.defaultSDK().onResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            QLGameSDK.defaultSDK().onPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            QLGameSDK.defaultSDK().onStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            QLGameSDK.defaultSDK().onDestroyed(activity);

        }
    };

    /**
     * Keys from metaInfo, or from package.json when getMetaInfChannel returns null, are merged
     * with putAll after gameInfo.json, so on a shared key the later source wins; e.g. channel_id
     * present in both gameInfo.json and package.json ends up with the package.json value.
     * gameInfo.json must exist and parse to a JSON object for params to be usable.
     */
    private void initSdkParam(Context context, SDKNormalCallback callback) {
        String gameInfo = CommonUtil.getAssetJson("gameInfo.json", context);
        String packageInfo = CommonUtil.getAssetJson("package.json", context);
        JSONObject params = JSONObject.parseObject(gameInfo);
        JSONObject metaInfo = CommonUtil.getMetaInfChannel(context);
        if (metaInfo == null) {
            params.putAll(JSONObject.parseObject(packageInfo));
        } else {
            params.putAll(metaInfo);
        }

        GameParams.GAME_CHANNEL_ID = params.getString("channel_id");
        GameParams.GAME_PACKAGE_NAME = params.getString("package_name");
        // Channel package and version are always reset to empty strings and written into params,
        // so the logged params show them empty whatever the asset files held.
        GameParams.CHANNEL_PACKAGE = "";
        GameParams.CHANNEL_VERSION = "";
        params.put("channel_package", GameParams.CHANNEL_PACKAGE);
        params.put("channel_version", GameParams.CHANNEL_VERSION);

        // A missing key leaves the matching string field null, since fastjson getString returns
        // null for absent keys.
        GameParams.IS_H5 = params.getBoolean("isH5");
        GameParams.GAME_ID = params.getString("game_id");
        GameParams.GAME_PACKAGE_VERSION = params.getString("package_version");
        GameParams.GAME_SDK_VERSION = params.getString("sdk_version");
        GameParams.H5_GAME_URL = params.getString("gameUrl");
        GameParams.GAME_KEY = params.getString("game_key");
        GameParams.SDK_SPLASH = params.getString("sdk_splash");

        // log, self and every setting under other are applied only when present, so absent keys
        // keep the previous SDKParams values.
        if (params.containsKey("log")) {
            SDKParams.LOG_FLAG = params.getBoolean("log");
        }

        if (params.containsKey("self")) {
            SDKParams.SELF_LOG_FLAG = params.getBoolean("self");
        }

        if (params.containsKey("other")) {
            GameParams.OTHER = params.getJSONObject("other");
            if (GameParams.OTHER != null) {
                if (GameParams.OTHER.containsKey("pay_test")) {
                    SDKParams.PAY_TEST = GameParams.OTHER.getBoolean("pay_test");
                }
                if (GameParams.OTHER.containsKey("pay_random")) {
                    SDKParams.PAY_RANDOM = GameParams.OTHER.getBoolean("pay_random");
                }
                if (GameParams.OTHER.containsKey("random_id")) {
                    SDKParams.RANDOM_ID = GameParams.OTHER.getString("random_id");
                }
                if (GameParams.OTHER.containsKey("random_num")) {
                    SDKParams.RANDOM_NUM = GameParams.OTHER.getString("random_num");
                }
                if (GameParams.OTHER.containsKey("only_mobile")) {
                    SDKParams.ONLY_MOBILE_LOGIN = GameParams.OTHER.getBoolean("only_mobile");
                }

                if (GameParams.OTHER.containsKey("visitor_model")) {
                    SDKParams.VISITOR_MODEL_FLAG = GameParams.OTHER.getBoolean("visitor_model");
                }

                if (GameParams.OTHER.containsKey("local")) {
                    SDKParams.BASE_GAME_ID = GameParams.OTHER.getJSONObject("local").getString("game_id");
                    SDKParams.CP_KEY = GameParams.OTHER.getJSONObject("local").getString("cp_key");
                }

                // APP包
                String packageName = context.getPackageName();
                HTLog.e("packageName == " + packageName);

                // Each ad network block is applied only when its package_name equals this running
                // package, and its FLAG is only ever set to true here, never cleared.
                if (GameParams.OTHER.containsKey("jrtt")) {
                    SDKParams.JRTT_PACKAGE_NAME = GameParams.OTHER.getJSONObject("jrtt").getString("package_name");
                    if (SDKParams.JRTT_PACKAGE_NAME.equals(packageName)) {
                        SDKParams.JRTT_APP_ID = GameParams.OTHER.getJSONObject("jrtt").getString("app_id");
                        SDKParams.JRTT_APP_NAME = GameParams.OTHER.getJSONObject("jrtt").getString("app_name");
                        SDKParams.JRTT_CHANEL = GameParams.OTHER.getJSONObject("jrtt").getString("channel");

                        // jrtt needs only a non-empty app_id to be enabled, while gdt, ks, bd and
                        // uc each need two non-empty values.
                        if (!TextUtils.isEmpty(SDKParams.JRTT_APP_ID)) {
                            SDKParams.JRTT_FLAG = true;
                        }
                    }
                }

                // For example, a gdt object whose package_name matches, with a non-empty user_id
                // but an empty app_key, stores all four gdt values yet leaves GDT_FLAG unchanged.
                if (GameParams.OTHER.containsKey("gdt")) {
                    SDKParams.GDT_PACKAGE_NAME = GameParams.OTHER.getJSONObject("gdt").getString("package_name");
                    if (SDKParams.GDT_PACKAGE_NAME.equals(packageName)) {
                        SDKParams.GDT_USER_ID = GameParams.OTHER.getJSONObject("gdt").getString("user_id");
                        SDKParams.GDT_APP_KEY = GameParams.OTHER.getJSONObject("gdt").getString("app_key");
                        SDKParams.GDT_CHANEL = GameParams.OTHER.getJSONObject("gdt").getString("channel");

                        if (!TextUtils.isEmpty(SDKParams.GDT_USER_ID) && !TextUtils.isEmpty(SDKParams.GDT_APP_KEY)) {
                            SDKParams.GDT_FLAG = true;
                        }
                    }

                }

                if (GameParams.OTHER.containsKey("ks")) {
                    SDKParams.KS_PACKAGE_NAME = GameParams.OTHER.getJSONObject("ks").getString("package_name");
                    if (SDKParams.KS_PACKAGE_NAME.equals(packageName)) {
                        SDKParams.KS_APP_ID = GameParams.OTHER.getJSONObject("ks").getString("app_id");
                        SDKParams.KS_APP_NAME = GameParams.OTHER.getJSONObject("ks").getString("app_name");
                        SDKParams.KS_CHANEL = GameParams.OTHER.getJSONObject("ks").getString("channel");

                        if (!TextUtils.isEmpty(SDKParams.KS_APP_ID) && !TextUtils.isEmpty(SDKParams.KS_APP_NAME)) {
                            SDKParams.KS_FLAG = true;
                        }
                    }
                }

                if (GameParams.OTHER.containsKey("bd")) {
                    SDKParams.BD_PACKAGE_NAME = GameParams.OTHER.getJSONObject("bd").getString("package_name");
                    if (SDKParams.BD_PACKAGE_NAME.equals(packageName)) {
                        SDKParams.BD_APP_ID = GameParams.OTHER.getJSONObject("bd").getString("app_id");
                        SDKParams.BD_APP_KEY = GameParams.OTHER.getJSONObject("bd").getString("app_key");
                        SDKParams.BD_CHANEL = GameParams.OTHER.getJSONObject("bd").getString("channel");

                        if (!TextUtils.isEmpty(SDKParams.BD_APP_ID) && !TextUtils.isEmpty(SDKParams.BD_APP_KEY)) {
                            SDKParams.BD_FLAG = true;
                        }
                    }
                }

                if (GameParams.OTHER.containsKey("uc")) {
                    SDKParams.UC_PACKAGE_NAME = GameParams.OTHER.getJSONObject("uc").getString("package_name");
                    if (SDKParams.UC_PACKAGE_NAME.equals(packageName)) {
                        SDKParams.UC_SDK_ID = GameParams.OTHER.getJSONObject("uc").getString("sdk_id");
                        SDKParams.UC_APP_NAME = GameParams.OTHER.getJSONObject("uc").getString("app_name");
                        SDKParams.UC_CHANEL = GameParams.OTHER.getJSONObject("uc").getString("channel");

                        if (!TextUtils.isEmpty(SDKParams.UC_SDK_ID) && !TextUtils.isEmpty(SDKParams.UC_APP_NAME)) {
                            SDKParams.UC_FLAG = true;
                        }
                    }
                }

            }
        }

        // 是否是第一次启动
        SDKParams.FIRST_INSTALL_FLAG = (boolean) SharedPreferenceUtil.getPreference(context, "FIRST_INSTALL", true);
        // The preference reads true only when no value was saved, so FIRST_INSTALL_FLAG is true on
        // the first run that finds none. That true is immediately replaced by false, so later runs
        // read false.
        if (SDKParams.FIRST_INSTALL_FLAG) {
            // 第一次安装
            SharedPreferenceUtil.savePreference(context, "FIRST_INSTALL", false);
        }

        // sdk_version is saved on every start, so the preference holds the value from the latest
        // merged params.
        SharedPreferenceUtil.savePreference(context, "sdk_version", GameParams.GAME_SDK_VERSION);

        HTLog.e("SDK PARAMS == " + params.toString());
        // The callback gets GameParams.OTHER, which keeps its previous value when params has no
        // other key; the onSuccess in onCreate ignores it.
        callback.onSuccess(GameParams.OTHER);
    }

    /**
     * Scans running app processes for this process's pid and returns its name; it returns null
     * when nothing matches or when the lookup throws, after printing the exception.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return processName;
    }

}
