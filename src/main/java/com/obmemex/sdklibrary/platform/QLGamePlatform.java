/*
 * Runs the operations the game requests by name. Each one is posted to the SDK server through
 * QLGamePlatformHelper, and the results are announced through SDKEventManager. Init distributes
 * either an "init finish" event with the parsed InitInfo or an "error event" carrying an
 * ErrorEntity. Server choice and role data are turned into JSON and posted, and their results are
 * only logged. The float operation adds an icon to the current activity, and saveUser writes login
 * details to shared preferences.
 */
package com.obmemex.sdklibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.obmemex.sdklibrary.QLApplicationManager;
import com.obmemex.sdklibrary.entity.ErrorEntity;
import com.obmemex.sdklibrary.entity.InitInfo;
import com.obmemex.sdklibrary.event.SDKEvent;
import com.obmemex.sdklibrary.event.SDKEventManager;
import com.obmemex.sdklibrary.http.progress.DefaultHttpProgress;
import com.obmemex.sdklibrary.http.response.BaseResponse;
import com.obmemex.sdklibrary.http.response.LoginResponse;
import com.obmemex.sdklibrary.http.work.ProgressDataCallback;
import com.obmemex.sdklibrary.param.SdkOperateParams;
import com.obmemex.sdklibrary.util.GetResIdUtil;
import com.obmemex.sdklibrary.util.HTLog;
import com.obmemex.sdklibrary.util.SelfLog;
import com.obmemex.sdklibrary.util.SharedPreferenceUtil;
import com.obmemex.sdklibrary.view.SDKViewManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * SDK自有平台：执行游戏发起的各项操作
 */
public class QLGamePlatform {
    private static QLGamePlatform mInstance;

    public static synchronized QLGamePlatform instance(Context context) {
        if (mInstance == null) {
            mInstance = new QLGamePlatform();
        }
        return mInstance;
    }

    /**
     * operate picks the branch, and the same string is the key under which params holds that
     * operation's data; unknown names are logged and ignored, and a null operate makes the string
     * switch throw NullPointerException.
     */
    public void execute(Context context, String operate, SdkOperateParams params) {
        HTLog.e("execute == " + operate);
        switch (operate) {
            case "operate_init":
                // The value must be an org.json JSONObject; any other type fails this cast, and a
                // missing value reaches init as null.
                init(context, (JSONObject) params.get("operate_init"));
                break;
            case "operate_select_server":
                report(context, "sdk/server", params.get("operate_select_server"));
                break;
            case "operate_submit":
                report(context, "sdk/role", params.get("operate_submit"));
                break;
            case "operate_float":
                showFloat(context);
                break;
            default:
                HTLog.e("unsupported operate == " + operate);
                break;
        }
    }

    /**
     * 保存登录的用户
     */
    public void saveUser(String username, String password, LoginResponse response) {
        Context context = QLApplicationManager.getContext();
        SharedPreferenceUtil.savePreference(context, "username", username);
        SharedPreferenceUtil.savePreference(context, "password", password);
        // response.getData() must not be null, because the openid is read from it without a check.
        SharedPreferenceUtil.savePreference(context, "openid", response.getData().getOpenid());
    }

    private void init(Context context, JSONObject attrs) {
        Map<String, Object> params = new HashMap<>();
        // Copies every key into a plain map; post adds these after its common fields, so a key
        // named game_id, channel_id or oaid replaces the common value.
        Iterator<String> keys = attrs.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, attrs.opt(key));
        }
        // The dialog appears only when context is an Activity that is not finishing.
        QLGamePlatformHelper.instance(context).post("sdk/init", params,
                new ProgressDataCallback<InitInfo>(new DefaultHttpProgress(context, "正在初始化...")) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, InitInfo response) {
                        SDKEventManager.instance().distribute(new SDKEvent<>("init finish", response));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception e) {
                        // super hides the dialog and logs before the error event goes out.
                        super.onFailure(statusCode, headers, responseString, e);
                        // responseString is the server body, or the exception text for transport
                        // errors, and it becomes the ErrorEntity message.
                        SDKEventManager.instance().distribute(new SDKEvent<>("error event",
                                new ErrorEntity(ErrorEntity.ERROR_TYPE.ERROR_INIT, responseString)));
                    }
                });
    }

    /**
     * 把区服或角色数据上报给后台
     */
    private void report(Context context, final String path, Object data) {
        // Round-trips the object through fastjson so that its getters become form fields; for
        // example, a SubmitServerData yields server_id and server_name entries.
        Map<String, Object> params = JSON.parseObject(JSON.toJSONString(data));
        // A null progress means no dialog; failures get only the default onFailure, which logs.
        QLGamePlatformHelper.instance(context).post(path, params, new ProgressDataCallback<BaseResponse>(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponse response) {
                SelfLog.e(path + " == " + response);
            }
        });
    }

    /**
     * 在当前Activity上显示浮标
     */
    private void showFloat(Context context) {
        // Prefers the activity the view manager tracks as current, and uses the passed context
        // only when that lookup gives none.
        Activity activity = SDKViewManager.instance(QLApplicationManager.getApplication()).getCurrentActivity();
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            HTLog.e("no activity for the float menu");
            return;
        }
        ImageView icon = new ImageView(activity);
        // The drawable is resolved by name at runtime, so the app must ship one named
        // ql_float_icon.
        icon.setImageResource(GetResIdUtil.getId(activity, "drawable", "ql_float_icon"));
        // Wrap-content size pinned to the start edge, centred vertically; added last to the
        // content frame, it draws above the game's own views.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(icon, lp);
    }
}
