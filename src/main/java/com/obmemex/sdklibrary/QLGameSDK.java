/*
 * A single shared entry point that a game calls for init, login, pay, logout, exit, server and
 * role submission, and for forwarding Activity lifecycle callbacks. When CombinePlatform reports
 * is_combine(), most calls go to it. Otherwise they are wrapped in an SdkOperateParams keyed by an
 * operation name such as "operate_login" and handed to QLGamePlatform.execute. Results come back
 * as SDKEvents through the events listener that sdkInit registers; it turns them into SDKCallback
 * calls, keeps the user token in SDKParams.USER_TOKEN and starts QLSocketService after a login.
 * init must run first, because it sets mCallback, the static context and mPlatform, which the
 * other calls use.
 */
package com.obmemex.sdklibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import cn.houlang.gamesdk.HoulangPlaySdk;

import com.obmemex.sdklibrary.callback.SDKCallback;
import com.obmemex.sdklibrary.callback.SDKEventCallBack;
import com.obmemex.sdklibrary.entity.ErrorEntity;
import com.obmemex.sdklibrary.entity.InitInfo;
import com.obmemex.sdklibrary.entity.pay.PayInfo;
import com.obmemex.sdklibrary.entity.role.SubmitRoleData;
import com.obmemex.sdklibrary.entity.userData.SubmitServerData;
import com.obmemex.sdklibrary.event.SDKEvent;
import com.obmemex.sdklibrary.event.SDKEventManager;
import com.obmemex.sdklibrary.http.response.BaseResponse;
import com.obmemex.sdklibrary.http.response.LoginResponse;
import com.obmemex.sdklibrary.param.GameParams;
import com.obmemex.sdklibrary.param.SDKParams;
import com.obmemex.sdklibrary.param.SdkOperateParams;
import com.obmemex.sdklibrary.platform.ADHelper;
import com.obmemex.sdklibrary.platform.CombinePlatform;
import com.obmemex.sdklibrary.platform.QLGamePlatform;
import com.obmemex.sdklibrary.platform.QLGamePlatformHelper;
import com.obmemex.sdklibrary.service.QLSocketService;
import com.obmemex.sdklibrary.util.CommonUtil;
import com.obmemex.sdklibrary.util.DevicesUtil;
import com.obmemex.sdklibrary.util.GetResIdUtil;
import com.obmemex.sdklibrary.util.HTLog;
import com.obmemex.sdklibrary.util.SYSDiaLogUtils;
import com.obmemex.sdklibrary.util.SelfLog;
import com.obmemex.sdklibrary.view.SDKViewManager;
import com.obmemex.sdklibrary.view.dialog.VisitorTipsDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QLGameSDK {

    /**
     * 单例
     */
    private static volatile QLGameSDK mGameSDK;
    /**
     * 平台对象
     */
    private QLGamePlatform mPlatform;
    /**
     * 当前Activity
     */
    private static Context mCurrentContext;
    /**
     * 回调
     */
    private SDKCallback mCallback;
    /**
     * SDK Event事件回调管理器
     */
    private SDKEventManager mEventManager;
    /**
     * 上一次onPause的时间
     */
    private String mOnPausedTime;
    /**
     * 当前resume的时间
     */
    private String mOnResumedTime;

    /**
     * 用来监听其他地方发出的 event, 监听后分发给外部接口
     */
    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {

            // Events that arrive before init has stored a callback are dropped here and never
            // replayed.
            if (mCallback == null) {
               return;
            }

            // 获取数据
            BaseResponse temp = (BaseResponse) event.getmEventData();
            String eventType = event.getmEventType();
            // Event types not listed below reach no case and are ignored.
            switch (eventType) {
                // SDK 初始化成功
                case "init finish":
                    InitInfo data_init = (InitInfo) temp;
                    // A state of "1" marks success; any other value reports a failed init with no
                    // data.
                    if (temp.getState().equals("1")) {
                        mCallback.onInit(true, data_init);
                    }else {
                        mCallback.onInit(false, null);
                    }
                    break;
                // 登录成功
                case "combine login event":
                    // The four login-style cases (combined-platform login, account login, register
                    // and mobile login) run the same steps. A null data block is reported as a
                    // failed login with three nulls.
                    LoginResponse.DataBean data_combine = ((LoginResponse) temp).getData();
                    if (data_combine != null) {
                        String code = data_combine.getCode();
                        String verify_url = data_combine.getVerify_url();
                        String sign = data_combine.getSign();
                        // The token is stored before the socket service starts and before onLogin
                        // runs, so the game's callback can already see it.
                        SDKParams.USER_TOKEN = data_combine.getToken();
                        // The socket address comes from the login response, and the service is
                        // started with the context saved by init.
                        startSocketService(getCurrentContext(),data_combine.getSocket_ip());
                        mCallback.onLogin(true, verify_url, code, sign);
                    } else {
                        mCallback.onLogin(false, null, null, null);
                    }
                    break;
                case "login event":
                    LoginResponse.DataBean data_login = ((LoginResponse) temp).getData();
                    if (data_login != null) {
                        String code = data_login.getCode();
                        String verify_url = data_login.getVerify_url();
                        String sign = data_login.getSign();
                        SDKParams.USER_TOKEN = data_login.getToken();
                        startSocketService(getCurrentContext(),data_login.getSocket_ip());
                        mCallback.onLogin(true, verify_url, code, sign);
                    } else {
                        mCallback.onLogin(false, null, null, null);
                    }
                    break;
                case "register event":
                    LoginResponse.DataBean data_register = ((LoginResponse) temp).getData();
                    if (data_register != null) {
                        String code = data_register.getCode();
                        String sign = data_register.getSign();
                        String verify_url = data_register.getVerify_url();
                        SDKParams.USER_TOKEN = data_register.getToken();
                        startSocketService(getCurrentContext(),data_register.getSocket_ip());
                        mCallback.onLogin(true, verify_url, code, sign);
                    } else {
                        mCallback.onLogin(false, null, null, null);
                    }
                    break;
                case "mobile login event":
                    LoginResponse.DataBean data_mobile = ((LoginResponse) temp).getData();
                    if (data_mobile != null) {
                        String code = data_mobile.getCode();
                        String sign = data_mobile.getSign();
                        String verify_url = data_mobile.getVerify_url();
                        SDKParams.USER_TOKEN = data_mobile.getToken();
                        startSocketService(getCurrentContext(),data_mobile.getSocket_ip());
                        mCallback.onLogin(true, verify_url, code, sign);
                    } else {
                        mCallback.onLogin(false, null, null, null);
                    }
                    break;
                case "logout event":
                    HTLog.e("data == " + temp);
                    // Clearing the global token before onLogout means later requests no longer
                    // carry the old user's token.
                    SDKParams.USER_TOKEN = "";
                    mCallback.onLogout(true);
                    break;
                case "change pwd event":
                    // Only success shows a toast. A non-"1" state is silent here and reaches no
                    // callback.
                    if (temp.getState().equals("1")) {
                        Toast.makeText(getCurrentContext(), "密码修改成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                case "bind mobile event":
                    if (temp.getState().equals("1")) {
                        Toast.makeText(getCurrentContext(), "手机绑定成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                case "unbind mobile event":
                    if (temp.getState().equals("1")) {
                        Toast.makeText(getCurrentContext(), "手机解绑成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                case "bind id event":
                    if (temp.getState().equals("1")) {
                        Toast.makeText(getCurrentContext(), "身份证绑定成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                case "share result event":
                    SelfLog.e("EVENT_SHARE");
                    break;
                case "error event":
                    // A null error, or one with no error type, skips the type switch and only
                    // shows its message as a toast.
                    ErrorEntity error = (ErrorEntity) temp;
                    if (error != null && error.getErrorType() != null) {
                        switch (error.getErrorType()) {
                            // Login and register failures also show the message to the player. The
                            // other known types go only to onFailed.
                            case ERROR_INIT: // 初始化失败
                                HTLog.e("初始化失败");
                                mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_INIT, error.getErrorMsg());
                                break;
                            case ERROR_LOGIN: // 登录失败
                                HTLog.e("登录失败");
                                Toast.makeText(getCurrentContext(), error.getErrorMsg(), Toast.LENGTH_LONG).show();
                                mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_LOGIN, error.getErrorMsg());
                                break;
                            case ERROR_PAY: // 支付失败
                                HTLog.e("支付出错");
                                mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_PAY, error.getErrorMsg());
                                break;
                            case ERROR_REGISTER:
                                HTLog.e("注册失败");
                                Toast.makeText(getCurrentContext(), error.getErrorMsg(), Toast.LENGTH_LONG).show();
                                mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_REGISTER, error.getErrorMsg());
                                break;
                            case ERROR_LOGOUT:
                                HTLog.e("注销失败");
                                mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, error.getErrorMsg());
                                break;
                            case ERROR_CONTEXT:
                                HTLog.e("环境变量出错，请检查生命周期回调等");
                                mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT, error.getErrorMsg());
                                break;
                            // Unknown error types are only logged; the game callback is not told.
                            default:
                                SelfLog.e("其他失败");
                                break;
                        }
                    } else {
                        Toast.makeText(getCurrentContext(), String.valueOf(error != null ? error.getErrorMsg() : ""), Toast.LENGTH_LONG).show();
                    }
                    break;
                // Visitor login is accepted as an event type but triggers nothing.
                case "visitor login":
                    break;
            }
        }
    };
    /**
     * 界面管理器
     */
    private SDKViewManager mViewManager;

    /**
     * 使用单例模式
     * @return
     */
    public static QLGameSDK defaultSDK() {
        // The unlocked check avoids taking the lock on every call once the instance exists. The
        // second check inside the lock stops two threads that both saw null from creating two
        // instances.
        if(mGameSDK == null) {
            synchronized (QLGameSDK.class) {
                if(mGameSDK == null) {
                    mGameSDK = new QLGameSDK();
                }
            }
        }
        return mGameSDK;
    }

    /**
     * Private so that defaultSDK is the only way to get an instance.
     */
    private QLGameSDK() {
    }

    /**
     * 初始化
     */
    private void sdkInit(Context context) {
        //检查激活状态
        QLGamePlatformHelper.instance(context).checkActive(context);

        //note: 跟界面相关
        mViewManager = SDKViewManager.instance(QLApplicationManager.getApplication());

        //note: 监听SDK内部的各种事件，也就是提供给外部的各种接口集合
        mEventManager = SDKEventManager.instance();
        // The listener is added before operate_init is executed, so it is already in place for the
        // init result.
        mEventManager.addEventListener(QLGameSDK.class.getSimpleName(), events);

        SdkOperateParams params = new SdkOperateParams();
        JSONObject attrs = new JSONObject();
        // A JSONException is only printed. Init still goes ahead with whatever fields were added
        // before the failure.
        try {
            attrs.put("channel_id", GameParams.GAME_CHANNEL_ID);
            attrs.put("package_name", GameParams.GAME_PACKAGE_NAME);
            attrs.put("isH5", GameParams.IS_H5);
            attrs.put("game_id", GameParams.GAME_ID);
            attrs.put("package_version", GameParams.GAME_PACKAGE_VERSION);
            attrs.put("sdk_version", GameParams.GAME_SDK_VERSION);
            attrs.put("gameUrl", GameParams.H5_GAME_URL);
            attrs.put("channel_package",GameParams.CHANNEL_PACKAGE);
            attrs.put("channel_version",GameParams.CHANNEL_VERSION);
            attrs.put("game_key",GameParams.GAME_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //SDK初始化操作
        params.put("operate_init", attrs);
        // mPlatform is first assigned here. login, submitServerData, submitRoleData, logout, pay
        // and showFloatMenu use it.
        mPlatform = QLGamePlatform.instance(context);
        mPlatform.execute(context, "operate_init", params);

    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, SDKCallback callback) {
        // The callback and context are stored before sdkInit so that events raised during init can
        // be sent on.
        this.mCallback = callback;
        mCurrentContext = context;
        // The theme is looked up by resource name at runtime, not through a generated R constant.
        context.setTheme(GetResIdUtil.getId(context, "style", "SplashTheme"));
        //note：判断是否为静默允许权限
        if (SDKParams.PERMISSION_FLAG) {
            //note: 刷新OAID ID
            DevicesUtil.refreshOAID(context);
            // The SDK's own init runs first, then the ad helper, then the combined platform when
            // it is enabled.
            sdkInit(context);

            //note: ad init
            ADHelper.instance().init(context);
            //note:聚合平台初始化
            if (CombinePlatform.getInstance(context).is_combine()) {
                // The combined platform gets its screen setting before its init call.
                CombinePlatform.getInstance(context).setScreen(context);
                CombinePlatform.getInstance(context).init(context);
            }
        } else {
            // Without the permission flag, the process exits at once and no init callback is sent.
            Toast.makeText(context, "必要权限被禁止，初始化失败", Toast.LENGTH_SHORT).show();
            System.exit(0);
        }
    }

    /**
     * 登录
     *
     * @param context
     */
    public void login(Context context) {
        // With the combined platform the login result comes back as the "combine login event".
        // Otherwise operate_login is sent with no parameters.
        if (CombinePlatform.getInstance(context).is_combine()){
            CombinePlatform.getInstance(context).login(context);
        }else {
            mPlatform.execute(context, "operate_login", null);
        }
    }

    /**
     * 提交区服
     *
     * @param context
     */
    public void submitServerData(Context context, SubmitServerData data) {

        // The server data always goes to the SDK's own platform, whether or not the combined
        // platform is on.
        SdkOperateParams params = new SdkOperateParams();
        params.put("operate_select_server", data);
        mPlatform.execute(context, "operate_select_server", params);
    }

    /**
     * 提交角色
     *
     * @param context
     */
    public void submitRoleData(Context context, SubmitRoleData data_role) {
        // The role is reported to the SDK's own platform first. The combined platform, when
        // enabled, receives the same data as well.
        SdkOperateParams params = new SdkOperateParams();
        params.put("operate_submit", data_role);
        mPlatform.execute(context, "operate_submit", params);
        if (CombinePlatform.getInstance(context).is_combine()){
            CombinePlatform.getInstance(context).submitUserInfo(context,data_role);
        }
    }

    /**
     * 注销
     *
     * @param context
     */
    public void logout(Context context) {
        // Mirrors login: the combined platform logs out on its own, otherwise operate_logout is
        // sent and its "logout event" clears the token.
        if (CombinePlatform.getInstance(context).is_combine()){
            CombinePlatform.getInstance(context).logOut(context);
        }else {
            mPlatform.execute(context, "operate_logout", null);
        }
    }


    /**
     * 退出
     * @param context
     * @param isHttpCall
     */
    public void exit(final Context context, final boolean isHttpCall) {
        HTLog.i("context == " + context);
        // The caller must pass an Activity; the dialog and runOnUiThread need one.
        final Activity activity = (Activity) context;
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).exit(context);
        }else {
            // The confirm dialog is built on the UI thread because exit may be called from any
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SYSDiaLogUtils.showConfirmDialog(
                            activity, "是否退出", " ", "确认", "取消",
                            new SYSDiaLogUtils.ConfirmDialogListener() {
                                @Override
                                public void onClickButton(final boolean isPositive, boolean flag_choose) {
                                    // Only a true flag_choose shuts down the ad helper and then
                                    // kills the process. Any other choice leaves the game running.
                                    if (flag_choose) {
                                        ADHelper.instance().exit();
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }
                            });
                }
            });
        }
    }


    /**
     * 注销被挤下线
     *
     * @param msg
     */
    public void kickUser(String msg) {
        // The dialog is built on the context saved by init, so init must have run before a kick
        // can be shown.
        VisitorTipsDialog dialog = new VisitorTipsDialog(getCurrentContext(), 2);
        dialog.setTitle("提示");
        dialog.setContent(msg);
        dialog.show();
    }

    /**
     * 支付
     *
     * @param context
     * @param payInfo
     */
    public void pay(Context context, PayInfo payInfo) {
        // With the combined platform, an order id is requested first through getOrderId. Otherwise
        // the PayInfo is sent as operate_pay.
        if (CombinePlatform.getInstance(context).is_combine()){
            CombinePlatform.getInstance(context).getOrderId(context,payInfo);
        }else {
            SdkOperateParams params = new SdkOperateParams();
            params.put("operate_pay", payInfo);
            mPlatform.execute(context, "operate_pay", params);
        }
    }

    /**
     * 显示浮标
     *
     * @param context
     */
    public void showFloatMenu(final Context context) {
        // Sends operate_float with the value true; whether the menu appears is decided inside the
        // platform.
        SdkOperateParams params = new SdkOperateParams();
        params.put("operate_float", true);
        mPlatform.execute(context, "operate_float", params);
    }


    /**
     * activity的生命周期
     *
     * @param context
     */
    public void onCreate(Context context) {
        // The view manager is fetched here when missing, because lifecycle calls can arrive before
        // init has run sdkInit.
        if (mViewManager == null) {
            mViewManager = SDKViewManager.instance(QLApplicationManager.getApplication());
        }

        HTLog.e("addActivity == " + context);
        // The context must be an Activity; it is added to the view manager's Activity list, which
        // onDestroyed removes from.
        mViewManager.addActivity((Activity) context);
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onCreate(context);
        }
    }

    /**
     * onStart
     *
     * @param context
     */
    public void onStart(Context context) {
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onStart(context);
        }
    }

    /**
     * onRestart
     *
     * @param context
     */
    public void onRestart(Context context) {

    }



    /**
     * onResumed
     *
     * @param context
     */
    public void onResumed(Context context) {

        if (mViewManager == null) {
            mViewManager = SDKViewManager.instance(QLApplicationManager.getApplication());
        }
        //note: 界面相关
        mViewManager.setCurrentActivity((Activity) context);

        // The resume time is formatted as a string and compared with the last pause time.
        // mOnPausedTime stays null until the first onPaused.
        Date date1 = new Date();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        mOnResumedTime = sdf1.format(date1);
        // When isNextDay reports that the day changed between pause and resume, the user is logged
        // out through the normal logout path.
        if (CommonUtil.isNextDay(mOnPausedTime, mOnResumedTime)) {
            logout(context);
        }

        ADHelper.instance().onResume(context);
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onResume(context);
        }
    }

    /**
     * onPaused
     *
     * @param context
     */
    public void onPaused(Context context) {
        // The current Activity is cleared only when the Activity being paused is the one passed to
        // init. Pausing other Activities leaves it set.
        if (mCurrentContext == context) {
            //note:界面相关
            if (mViewManager == null) {
                mViewManager = SDKViewManager.instance(QLApplicationManager.getApplication());
            }
            mViewManager.setCurrentActivity(null);

        }

        // The pause time is recorded for every paused Activity, so the latest pause is what
        // onResumed compares against.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mOnPausedTime = sdf.format(date);
        ADHelper.instance().onPaused(context);
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onPause(context);
        }

    }

    /**
     * onStopped
     *
     * @param context
     */
    public void onStopped(Context context) {

        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onStop(context);
        }
    }

    /**
     * onDestroyed
     *
     * @param context
     */
    public void onDestroyed(Context context) {
        // The view manager is fetched here too, so removeActivity works even if init never ran.
        if (mViewManager == null) {
            mViewManager = SDKViewManager.instance(QLApplicationManager.getApplication());
        }
        // Removing the Activity here pairs with addActivity in onCreate.
        mViewManager.removeActivity((Activity) context);
        ADHelper.instance().onDestroy(context);
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onDestory(context);
        }
    }

    /**
     * 系统生命周期  onNewIntent
     *
     * @param context
     * @param intent
     */
    public void onNewIntent(Context context, Intent intent) {
        // Only the combined platform takes new intents; without it the intent is ignored.
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onNewIntent(intent);
        }
    }

    /**
     * 系统生命周期 onActivityResult
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Activity results go only to the combined platform; the SDK's own platform does not
        // receive them.
        if (CombinePlatform.getInstance(context).is_combine()) {
            CombinePlatform.getInstance(context).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 系统生命周期 onRequestPermissionsResult
     *
     * @param context
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (SDKParams.BD_FLAG) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.READ_PHONE_STATE")) {
                    break;
                }
            }
        }
        // In combined mode the permission result goes straight to HoulangPlaySdk, which needs the
        // context to be an Activity.
        if (CombinePlatform.getInstance(context).is_combine()) {
            HoulangPlaySdk.getInstance().onRequestPermissionsResult((Activity) context, requestCode, permissions, grantResults);
        }
    }

    /**
     * 系统生命周期 onConfigurationChanged
     *
     * @param context
     * @param newConfig
     */
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // As with permissions, configuration changes reach HoulangPlaySdk only in combined mode
        // and only with an Activity context.
        if (CombinePlatform.getInstance(context).is_combine()) {
            HoulangPlaySdk.getInstance().onConfigurationChanged((Activity) context, newConfig);
        }
    }

    /**
     * 获取现有的context对象
     *
     * @return
     */
    public static Context getCurrentContext() {
        // Returns null before init, and it is the init context, not the current foreground
        // Activity.
        return mCurrentContext;
    }

    /**
     * 启动socket服务
     */
    private void startSocketService(Context context,String targetHostAndPort){
        // The socket address is passed to QLSocketService as the "targetHostAndPort" extra.
        Intent intent = new Intent(context, QLSocketService.class);
        intent.putExtra("targetHostAndPort", targetHostAndPort);
        // The service is started from the application context, so it does not depend on the
        // Activity that received the login event.
        context.getApplicationContext().startService(intent);
    }
}
