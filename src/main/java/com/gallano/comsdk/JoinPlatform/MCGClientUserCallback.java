/*
 * Reports SDK outcomes to the Unity side. Each helper pairs a fixed result code with a message and
 * hands both to onResultCallback. That method formats the pair as text and sends it to the Unity
 * object named by IDataManager.GAME_OBJECT through its UserExternalCall method.
 */
package com.gallano.comsdk.JoinPlatform;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MCGClientUserCallback {
	//登陆相关的返回状态
	private static final String TAG="MCGClientUserCallback";
	/**
	 * These values travel as the code field of the message, so changing one changes what the
	 * receiving Unity side gets.
	 */
	public static final int ACTION_RET_INIT_SUCCESS = 0;
	public static final int ACTION_RET_INIT_FAIL = 1;
	public static final int ACTION_RET_LOGIN_SUCCESS = 2;
	public static final int ACTION_RET_LOGIN_TIMEOUT = 3;
	public static final int ACTION_RET_LOGIN_NO_NEED = 4;
	public static final int ACTION_RET_LOGIN_FAIL = 5;
	public static final int ACTION_RET_LOGIN_CANCEL = 6;
	public static final int ACTION_RET_LOGOUT_SUCCESS = 7;
	public static final int ACTION_RET_LOGOUT_FAIL = 8;
	public static final int ACTION_RET_PLATFORM_ENTER = 9;//进入平台
	public static final int ACTION_RET_PLATFORM_BACK = 10;//平台回来
	public static final int ACTION_RET_PAUSE_PAGE = 11;
	public static final int ACTION_RET_EXIT_PAGE = 12;
	public static final int ACTION_RET_ANTIADDICTIONQUERY = 13;//防沉迷查询
	public static final int ACTION_RET_REALNAMEREGISTER = 14;//实名注册
	public static final int ACTION_RET_ACCOUNTSWITCH_SUCCESS = 15;//切换账号接口
	public static final int ACTION_RET_ACCOUNTSWITCH_FAIL = 16;//切换账号接口
	public static final int ACTION_RET_OPENSHOP = 17;//开店
	public static final int ACTION_RET_LOWMEMORY = 18;//内存不足
	public static final int ACTION_RET_EXIT_WITH_DEFAULT = 19;//退出
	/**
	 * Kept apart from the consecutive range 0 to 19.
	 */
	public static final int ACTION_RET_USEREXTENSION = 50000;//用户扩展




	public static void onResultCallback(int result, String message) {
		Log.d(TAG, "send message to Unity3D, message result=, " + result+"msg="+message);
		// For result 2 and message "ok" this gives "code=2&msg=ok". The message is inserted
		// unescaped, so an '&' or '=' inside it appears as is in the text.
		String strJson = String.format("%s=%s&%s=%s", "code", String.valueOf(result),"msg",message);
				
		// Sent to the UserExternalCall method of that Unity object.
		UnityPlayer.UnitySendMessage(IDataManager.GAME_OBJECT, "UserExternalCall", strJson);

	}
	
	public static void initSuccessCallback(String message) {
		onResultCallback(ACTION_RET_INIT_SUCCESS, message);
	}

	public static void initFailCallback(String message) {
		onResultCallback(ACTION_RET_INIT_FAIL, message);
	}

	public static void loginSuccessCallback(String message) {
		onResultCallback(ACTION_RET_LOGIN_SUCCESS, message);
	}

	public static void loginFailCallback(String message) {
		onResultCallback(ACTION_RET_LOGIN_FAIL, message);
	}

	public static void logoutSuccessCallback(String message) {
		onResultCallback(ACTION_RET_LOGOUT_SUCCESS, message);
	}

	public static void logoutFailCallback(String message) {
		onResultCallback(ACTION_RET_LOGOUT_FAIL, message);
	}

	public static void accountSwitchSuccessCallback(String message) {
		onResultCallback(ACTION_RET_ACCOUNTSWITCH_SUCCESS, message);
	}
	
	public static void exitCallback(String message) {
		onResultCallback(ACTION_RET_EXIT_PAGE, message);
	}

	public static void exitWithDefaultCallback(String message) {
		onResultCallback(ACTION_RET_EXIT_WITH_DEFAULT, message);
	}

	/**
	 * Sends code 18 with the fixed message "lowMemory".
	 */
	public static void onLowMemory(){
		String lowMemCallback="lowMemory";
		onResultCallback(ACTION_RET_LOWMEMORY,lowMemCallback);
	}
}
