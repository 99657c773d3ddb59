/*
 * Adapts the game library's ICombineplatform calls to HoulangPlaySdk. init registers one callback
 * object that receives the SDK's login, pay, relogin and exit results. A login result goes to
 * QLGamePlatformHelper for server verification before a login event is distributed through
 * SDKEventManager. A payment runs in two steps: getOrderId asks the server for an order, and on
 * success pay hands the SDK a GameChargeInfo built from that order and the PayInfo. init must run
 * before the other calls, because it stores mActivity, which the callbacks, onNewIntent and
 * onActivityResult use.
 */
package com.obmemex.sdklibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.houlang.gamesdk.HoulangPlaySdk;
import cn.houlang.gamesdk.base.entity.GameChargeInfo;
import cn.houlang.gamesdk.base.entity.GameInitInfo;
import cn.houlang.gamesdk.base.entity.GameRoleInfo;
import cn.houlang.gamesdk.base.inter.IGameSdkCallback;

import com.obmemex.sdklibrary.entity.pay.PayInfo;
import com.obmemex.sdklibrary.entity.role.SubmitRoleData;
import com.obmemex.sdklibrary.event.SDKEvent;
import com.obmemex.sdklibrary.event.SDKEventManager;
import com.obmemex.sdklibrary.http.progress.DefaultHttpProgress;
import com.obmemex.sdklibrary.http.response.LoginResponse;
import com.obmemex.sdklibrary.http.response.OrderResponse;
import com.obmemex.sdklibrary.http.work.ProgressDataCallback;
import com.obmemex.sdklibrary.util.HTLog;
import com.obmemex.sdklibrary.util.SYSDiaLogUtils;
import com.obmemex.sdklibrary.util.SelfLog;
import com.obmemex.sdklibrary.view.SDKViewManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CombinePlatform implements ICombineplatform {

  /**
   * Set from the user_id field of the login result JSON in loginOnFinish, and overwritten on each
   * login.
   */
  private static String userId;
  public static boolean IS_LIFE_CYCLE = true;
  public static String PLATFORM_SDK = "houlang";
  public static int LOGIN_TYPE = 2;
  public static boolean IS_PAY_REPORT = true;
  public static boolean IS_COMBINE_QUIT = false;
  private Activity mActivity;
  private Context mContext;
  private SDKViewManager mViewManager;
  /**
   * Holds the openid from the last successful server login verification.
   */
  private String openid;

  private static boolean IS_INIT_AUTO_LOGIN = true;
  private static boolean AUTO_LOGIN_FLAG = false;
  private static CombinePlatform combinePlatform = null;

  /**
   * Returns the shared instance and creates it on the first call. The constructor ignores the
   * context, so the instance holds no Activity until init stores one.
   */
  public static CombinePlatform getInstance(Context context) {
    if (combinePlatform == null) {
      synchronized (CombinePlatform.class) {
        combinePlatform = new CombinePlatform(context);
      }
    }
    return combinePlatform;
  }

  private CombinePlatform(Context mContext) {

  }

  @Override
  public boolean is_combine() {
    return true;
  }

  /**
   * Registered with the SDK in init through logHandler. It prints msg.obj for what values 111 and
   * 2 and ignores other values; for those two, msg.obj must be non-null because toString is called
   * on it.
   */
  private Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 111:
          HTLog.e(msg.obj.toString());
          break;
        case 2:
          HTLog.e("返回结果：" + msg.obj.toString());
          break;
        default:
          break;
      }
    }
  };

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void init(final Context context) {

    // Requires init to be called with an Activity, since any other Context throws
    // ClassCastException. The stored Activity is later used for dialogs, toasts and the SDK's
    // intent and result forwarding.
    mActivity = (Activity) context;

    GameInitInfo info = new GameInitInfo();
    info.setFloatPosition(4);
    // This one callback object receives every later SDK result, so login, pay, relogin and exit
    // outcomes arrive here rather than at the places where those actions are started.
    HoulangPlaySdk.getInstance().init(mActivity, info, new IGameSdkCallback() {
      @Override
      public void initOnFinish(int code, String result) {

        // Only success is logged; a non-zero code leaves no trace here.
        if (code == 0) {
          HTLog.e("houlang 初始化成功");
        }

      }

      @Override
      public void loginOnFinish(int code, String result) {
        HTLog.e("loginOnFinish code == " + code);
        try {
          // result must be JSON holding both user_id and cp_sign. If either is missing, the
          // login ends with the login failure dialog showing the result.
          JSONObject result_json = new JSONObject(result);
          userId = result_json.getString("user_id");
          String cp_sign = result_json.getString("cp_sign");
          Map<String, String> login_params = new HashMap<>();
          login_params.put("userId", userId);
          // The game site comes from the SDK's package config and is sent with the user id and the
          // cp_sign token.
          String site = HoulangPlaySdk.getInstance().getHoulangPackageConfig(mActivity).getGameSite();
          login_params.put("site", site);
          login_params.put("token", cp_sign);
          // the token is kept out of the log
          HTLog.e("login_params == " + login_params.keySet());
          // Server verification runs behind a progress indicator. Only HTTP 200 with state "1"
          // counts as success.
          QLGamePlatformHelper.instance(context).combineLogin(context, login_params,
              new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, LoginResponse response) {
                  SelfLog.e("statusCode == " + statusCode);
                  // Any other outcome, including HTTP 200 with a different state, is routed to
                  // onFailure below. It carries the server message, or a fixed text when that
                  // message is null, so the user always sees the failure dialog.
                  if (statusCode == 200 && response.getState().equals("1")) {
                    SelfLog.e("渠道登录的后台认证成功");
                    openid = response.getData().getOpenid();
                    String username = response.getData().getUsername();
                    String password = response.getData().getPassword();
                    // Stores the server-issued username and password with the full response, then
                    // announces the login by distributing a "combine login event" that carries the
                    // response.
                    QLGamePlatform.instance(context).saveUser(username, password, response);
                    SDKEvent login_event =
                        new SDKEvent<LoginResponse>("combine login event", response);
                    SDKEventManager.instance().distribute(login_event);

                  } else {
                    onFailure(statusCode, null,
                        response.getMsg() == null ? "后台登录认证失败" : response.getMsg(), null);
                  }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                    Exception e) {
                  // Keeps the base callback's failure handling before showing responseString in a
                  // dialog on the stored Activity.
                  super.onFailure(statusCode, headers, responseString, e);
                  SYSDiaLogUtils.showInfoDialog(mActivity, "登录失败!", responseString, "关闭", false);
                }
              });
        } catch (JSONException e) {
          e.printStackTrace();
          // Malformed JSON, or JSON missing a required field, shows the raw result string to the
          // user.
          SYSDiaLogUtils.showInfoDialog(mActivity, "登录失败!", result, "关闭", false);
        }
      }

      @Override
      public void reLoginByFloatWindow(int code, String result) {
        // A successful relogin from the floating window is reported as a "logout event" with no
        // payload.
        if (code == 0) {
          SDKEvent logout = new SDKEvent<>("logout event", null);
          SDKEventManager.instance().distribute(logout);
        }
      }

      @Override
      public void payOnFinish(int code, String result) {
        // Both outcomes show the same short toast of the SDK's message; nothing else reacts to the
        // pay result here.
        if (code == 0) {
          Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void exitOnFinish(int code, String result) {
        // System.exit does not normally return, so killProcess runs only if it does.
        if (code == 0) {
          System.exit(0);
          android.os.Process.killProcess(android.os.Process.myPid());
        }
      }
    });
    //注册log监听
    HoulangPlaySdk.getInstance().logHandler(mHandler);
  }

  @Override
  public void login(Context context) {
    // Only starts the SDK login; the result arrives asynchronously in the loginOnFinish callback
    // registered by init.
    HoulangPlaySdk.getInstance().login((Activity) context);
  }

  @Override
  public void registerAndLoginCallback(Context context, String userId, String pass) {

  }

  @Override
  public void submitUserInfo(Context context, SubmitRoleData data) {
    // dataType selects the report. createRole, enterGame and levelUp each send the same
    // GameRoleInfo to a different SDK call, while logout and any other value send nothing. A null
    // dataType throws NullPointerException.
    if (data.getDataType().equals("createRole")) {
      GameRoleInfo roleInfo = getGameRoleInfo(data);
      HoulangPlaySdk.getInstance().roleCreate((Activity) context, roleInfo);
    }

    if (data.getDataType().equals("enterGame")) {
      GameRoleInfo roleInfo = getGameRoleInfo(data);
      HoulangPlaySdk.getInstance().roleLogin((Activity) context, roleInfo);
    }

    if (data.getDataType().equals("levelUp")) {

      GameRoleInfo roleInfo = getGameRoleInfo(data);
      HoulangPlaySdk.getInstance().roleUpgrade((Activity) context, roleInfo);
    }

    if (data.getDataType().equals("logout")) {

    }
  }

  /**
   * Returns null, so getOrderId passes no pay parameters to the order request.
   */
  public Map<String, String> getPayParams(PayInfo payInfo) {
    return null;
  }

  /**
   * Product fields and rate are fixed values, role and server come from PayInfo, and userId is the
   * SDK's current user rather than the stored userId.
   */
  public Map<String, String> getSignParams(PayInfo payInfo) {
    Map<String, String> sign_params = new HashMap<>();
    sign_params.put("productName", "仙玉");
    sign_params.put("productId", "1");
    sign_params.put("productDesc", "仙玉");
    sign_params.put("rate", "10");
    sign_params.put("roleId", payInfo.getRole_id());
    sign_params.put("roleLevel", payInfo.getRole_level());
    sign_params.put("roleName", payInfo.getRole_name());
    sign_params.put("roleVipLevel", "1");
    sign_params.put("serverId", payInfo.getServer_id());
    sign_params.put("serverName", payInfo.getServer_id());
    sign_params.put("userId", HoulangPlaySdk.getInstance().getCurrentUserId());
    // total_fee is parsed as a double and truncated toward zero, so "6.99" becomes "6" and "6"
    // stays "6". A non-numeric fee throws NumberFormatException.
    sign_params.put("amount", Integer.toString(Double.valueOf(payInfo.getTotal_fee()).intValue()));
    SelfLog.e("sign_params == " + sign_params);
    return sign_params;
  }

  /**
   * Entry point for a purchase. It asks the server for an order and, on success, calls pay, which
   * hands the charge to the SDK; any failure ends in a toast and nothing is paid.
   */
  public void getOrderId(final Context context, final PayInfo payInfo) {

    Map<String, String> common_params = new HashMap<String, String>();
    //用户平台id
    common_params.put("uid", payInfo.getUid());
    //商户订单号
    common_params.put("cp_order_num", payInfo.getCp_order_num());
    // 支付金额
    common_params.put("total_fee", payInfo.getTotal_fee());
    //服务器id
    common_params.put("server_id", payInfo.getServer_id());
    // 角色id
    common_params.put("role_id", payInfo.getRole_id());
    // 角色等级
    common_params.put("role_level", payInfo.getRole_level());
    // 角色名称
    common_params.put("role_name", payInfo.getRole_name());
    // 透传参数
    common_params.put("ext", payInfo.getExt());

    Map<String, String> pay_params = getPayParams(payInfo);
    Map<String, String> sign_params = getSignParams(payInfo);
    SelfLog.e("payParams == " + pay_params);
    SelfLog.e("sign_params == " + sign_params);
    QLGamePlatformHelper.instance(context).getQLOrderId(context, common_params, pay_params,
        sign_params,
        new ProgressDataCallback<OrderResponse>(new DefaultHttpProgress(context, "正在下单...")) {
          @Override
          public void onSuccess(int statusCode, Header[] headers, OrderResponse response) {
            // Only HTTP 200 with state "1" goes on to payment. Other responses go to onFailure
            // with a fixed message.
            if (statusCode == 200 && response.getState().equals("1")) {
              SelfLog.e("获取后台订单成功，开始调起渠道支付");
              OrderResponse.DataBean data = response.getData();
              String order_id = data.getOrder_id();
              String money = data.getMoney();
              String ext = data.getExt();
              String notify_url = data.getNotify_url();
              String sign = data.getSign();
              String third_json_string = data.getThird_data();
              JSONObject third_json = null;
              // third_data is optional. An empty or null value leaves third_json null, and
              // unparsable JSON is only logged, so payment still proceeds with a null third_json.
              if (!TextUtils.isEmpty(third_json_string)) {
                try {
                  third_json = new JSONObject(third_json_string);
                } catch (JSONException e) {
                  SelfLog.e("third_json 转换失败 == " + e.getMessage());
                }
              }
              pay(context, payInfo, order_id, money, ext, notify_url, sign, third_json);
            } else {
              onFailure(statusCode, headers, "获取订单失败", null);
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, String responseString,
              Exception e) {
            super.onFailure(statusCode, headers, responseString, e);
            SelfLog.e("获取订单失败 statusCode == " + statusCode);
            SelfLog.e("获取订单失败 responseString == " + responseString);
            // e is null when this is reached from onSuccess, so it prints as "null".
            SelfLog.e("获取订单失败 Exception == " + e);
            Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Maps the server order onto the SDK charge. order_id becomes the CP order id, ext is sent back
   * as callback info and sign as the CP sign; product, rate and VIP level repeat the fixed values
   * used in getSignParams.
   */
  private GameChargeInfo getGameChargeInfo(PayInfo payInfo, String order_id, String money,
      String ext, String notify_url, String sign, JSONObject third_json) {
    GameChargeInfo chargeInfo = new GameChargeInfo();
    HTLog.e("payInfo == " + payInfo);
    HTLog.e("order_id == " + order_id);
    HTLog.e("money == " + money);
    HTLog.e("ext == " + ext);
    HTLog.e("notify_url == " + notify_url);
    HTLog.e("sign == " + sign);
    HTLog.e("third_json == " + third_json);
    // money must be a whole-number string. "6" gives 6, while "6.00" throws NumberFormatException,
    // unlike getSignParams, which truncates.
    int personMoney = Integer.valueOf(money);
    chargeInfo.setRoleId(payInfo.getRole_id());
    chargeInfo.setRoleName(payInfo.getRole_name());
    chargeInfo.setRoleLevel(payInfo.getRole_level());
    chargeInfo.setRoleVipLevel("1");
    chargeInfo.setServerId(payInfo.getServer_id());
    chargeInfo.setServerName(payInfo.getServer_id());
    chargeInfo.setCpOrderId(order_id);
    chargeInfo.setProductId("1");
    chargeInfo.setProductName("仙玉");
    chargeInfo.setProductDesc("仙玉");
    chargeInfo.setAmount(personMoney);
    chargeInfo.setRate(10);
    chargeInfo.setCpCallbackInfo(ext);
    chargeInfo.setCpNotifyUrl(notify_url);
    chargeInfo.setUserId(HoulangPlaySdk.getInstance().getCurrentUserId());
    chargeInfo.setCpSign(sign);
    return chargeInfo;
  }

  @Override
  public void pay(Context context, final PayInfo payInfo, String order_id, String money, String ext,
      String notify_url, String sign, JSONObject third_json) {
    // third_json reaches getGameChargeInfo only to be logged, and the context must be an Activity.
    HoulangPlaySdk.getInstance().pay((Activity) context,
        getGameChargeInfo(payInfo, order_id, money, ext, notify_url, sign, third_json));
  }

  @Override
  public void logOut(Context context) {
    // Delegates to the SDK's relogin without clearing userId or openid.
    HoulangPlaySdk.getInstance().reLogin((Activity) context);
  }

  @Override
  public void exit(Context context) {
    Activity activity = (Activity) context;
    // When the SDK supplies its own exit view, that view is shown. Otherwise a local dialog kills
    // the process on "是" and does nothing on "否".
    if (HoulangPlaySdk.getInstance().hasExitView(activity)) {
      HoulangPlaySdk.getInstance().showExitView(activity);
    } else {
      new AlertDialog.Builder(context).setTitle("提示").setMessage("确认退出吗？")
          .setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // 结束进程
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          }).setNegativeButton("否", null)
          .show();
    }

  }

  @Override
  public void onStart(Context context) {
    // Each lifecycle call forwards to the SDK with the context cast to Activity. onRestart maps to
    // the SDK's onReStart, and onDestory maps to onDestroy.
    HoulangPlaySdk.getInstance().onStart((Activity) context);
  }

  @Override
  public void onPause(Context context) {

    HoulangPlaySdk.getInstance().onPause((Activity) context);
  }

  @Override
  public void onResume(Context context) {

    HoulangPlaySdk.getInstance().onResume((Activity) context);
  }

  @Override
  public void onStop(Context context) {

    HoulangPlaySdk.getInstance().onStop((Activity) context);
  }

  @Override
  public void onRestart(Context context) {

    HoulangPlaySdk.getInstance().onReStart((Activity) context);
  }

  @Override
  public void onDestory(Context context) {

    HoulangPlaySdk.getInstance().onDestroy((Activity) context);
  }

  @Override
  public void onNewIntent(Intent intent) {

    // Uses the Activity stored by init rather than a passed context, so a call made before init
    // passes a null Activity.
    HoulangPlaySdk.getInstance().onNewIntent(mActivity, intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    HoulangPlaySdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
  }

  public void setScreen(Context context) {

  }

  public void onWindowFocusChanged(Context context) {

  }

  /**
   * ce becomes rolePower as a decimal string, so 1500 becomes "1500". VIP level and balance are
   * fixed at "1", and userId comes from the SDK's current user.
   */
  private GameRoleInfo getGameRoleInfo(SubmitRoleData data) {
    GameRoleInfo roleInfo = new GameRoleInfo();
    roleInfo.setUserId(HoulangPlaySdk.getInstance().getCurrentUserId());
    roleInfo.setRoleId(data.getRole_id());
    roleInfo.setRoleName(data.getRole_name());
    roleInfo.setRoleLevel(data.getRole_level());
    roleInfo.setServerId(data.getServer_id());
    roleInfo.setServerName(data.getServer_name());
    roleInfo.setRolePower(Integer.toString(data.getCe()));
    roleInfo.setVipLevel("1");
    roleInfo.setBalance("1");

    return roleInfo;
  }


}
