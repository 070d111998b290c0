/*
 * Abstract base that a platform integration extends to connect login, account switching, toolbar,
 * data submission and Activity lifecycle handling to the SDK. Most members are abstract. The
 * concrete defaults report the SDK as already initialised, return an empty game id, ignore back
 * presses and the create-with-Bundle call, and exit through MCGClientUserCallback's default exit
 * callback.
 */
package com.gallano.comsdk.JoinPlatform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/*
 * 应由对接平台的同学继承该类以对接SDK
 */
public abstract class AbUserPlatform {

	/*
	 * 初始化SDK
	 */
	public boolean getIsInitSDK(){
		// Always true unless overridden, so callers treat the SDK as initialised even before
		// initSDK runs.
		return true;
	}

	public abstract void initSDK();

	public String getGameId() {
		return "";
	}

	/*
	 * 平台登录相关
	 */
	public abstract String getGameChannelId();
	
	public abstract void pause();

	public abstract boolean isLogined();

	public abstract void logout();

	public abstract void SubmitData(JSONObject jsonObject);

	public abstract void login();

	public abstract void login(JSONObject jsonObject);

	public void exit(){
		// The default exit hands a fixed message string to the shared default exit callback; a
		// platform with its own exit dialog overrides this.
		MCGClientUserCallback.exitWithDefaultCallback("退出游戏");
	}

	public abstract void hideToolbar();

	public abstract void showToolBar();

	public abstract void accountSwitch();

	public abstract String getSessionId();
	
	public abstract String getUserId();

	/*
	 * 自定义拓展函数
	 */
	public abstract String extFunc(String funName, JSONObject jsonParams);

	/*
	 * 生命周期响应函数
	 */
	public abstract void onCreate();
	
	/**
	 * Empty by default, so subclasses that do not use the saved Bundle need not override it.
	 */
	public void onCreateWithBundle(Bundle bundle){
		
	}

	public abstract void onStart();

	public abstract void onRestart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onRestoreInstanceState(Bundle savedInstanceState);

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed() {
	}

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onWindowFocusChanged(boolean hasFocus);

	public abstract void onRequestPermissionsResult(int requestCode, String permissions[],
									   int[] grantResults);

}
