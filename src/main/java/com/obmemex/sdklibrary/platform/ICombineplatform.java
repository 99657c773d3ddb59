/*
 * Contract a channel platform adapter fulfils for the game library: setup and login, role
 * reporting, payment with server-issued order fields, logout and exit, and forwarding of Activity
 * lifecycle, new-intent and activity-result events. CombinePlatform answers true from is_combine.
 */
package com.obmemex.sdklibrary.platform;

import android.content.Context;
import android.content.Intent;

import com.obmemex.sdklibrary.entity.pay.PayInfo;
import com.obmemex.sdklibrary.entity.role.SubmitRoleData;

import org.json.JSONObject;

public interface ICombineplatform {

	public  boolean  is_combine() ;
	public void onCreate(Context context);
	//初始化
	public void init(Context context);
	//登录
	public void login(Context context);
	//上报角色信息
	public void submitUserInfo(Context context,SubmitRoleData data);
	//支付
	public void pay(Context context,final PayInfo payInfo, String order_id,
                    String money,
                    String ext,
                    String notify_url,
                    String sign,
                    JSONObject third_json);
	/**
	 * CombinePlatform leaves this empty.
	 */
	public void registerAndLoginCallback(Context context,String userId,String pass);
	
	//注销
	public void logOut(Context contecxt);
	//退出
	public void exit(final Context contecxt);
	
	//应用生命周期相应的方法
	public void onStart(Context context);
	public void onPause(Context context);
	public void onResume(Context context);
	public void onStop(Context context);
	public void onRestart(Context context);
	public void onDestory(Context context);
	/**
	 * Takes no Context, so an implementation forwards with an Activity it has kept, as
	 * CombinePlatform does with the one saved in init.
	 */
	public void onNewIntent(Intent intent);
	public void onActivityResult(int requestCode, int resultCode, Intent data);

}
