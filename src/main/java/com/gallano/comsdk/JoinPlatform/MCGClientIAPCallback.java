/*
 * Forwards in-app purchase results from Java to the Unity game. Each helper method passes its own
 * fixed result code to onResultCallback. onResultCallback turns the code and message into a
 * query-style string and sends it to the IAPExternalCall method on the game object named by
 * IDataManager.GAME_OBJECT.
 */
package com.gallano.comsdk.JoinPlatform;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MCGClientIAPCallback {
	private static final String TAG = "MCGClientIAPCallback";

	/**
	* 返回成功码
	*/
	public static final int PAYRESULT_SUCCESS = 0;
	
	/**
	* 返回失败码
	*/
	public static final int PAYRESULT_FAIL = 1;
	
	/**
	* 返回取消码
	*/
	public static final int PAYRESULT_CANCEL = 2;
	
	/**
	* 返回网络错误码
	*/
	public static final int PAYRESULT_NETWORK_ERROR = 3;
	
	/**
	* 返回商品信息不完整
	*/
	public static final int PAYRESULT_PRODUCTIONINFOR_INCOMPLETE = 4;
	
	/**
	* 返回sdk初始化完成
	*/
	public static final int PAYRESULT_INIT_SUCCESS = 5;
	
	/**
	* 返回sdk初始化失败
	*/
	public static final int PAYRESULT_INIT_FAIL = 6;
	
	/**
	* 返回正在支付
	*/
	public static final int PAYRESULT_NOW_PAYING = 7;
	
	/**
	* 返回充值成功
	*/
	public static final int PAYRESULT_RECHARGE_SUCCESS = 8;
	
	/**
	* 返回结果扩展码
	*/
	public static final int PAYRESULT_PAYEXTENSION = 30000;

	/**
	 * Builds the payload as "code=<n>&msg=<text>", for example code 2 and msg "closed" become
	 * "code=2&msg=closed". The message goes in without encoding, and a null msg is formatted by
	 * String.format as the text "null".
	 */
	public static void onResultCallback(final int code, final String msg) {
		Log.d(TAG, "send message to Unity3D, message result=, " + code + "msg=" + msg);
		String unityFuncName = "IAPExternalCall";
		UnityPlayer.UnitySendMessage(IDataManager.GAME_OBJECT, 
				unityFuncName,
				String.format("%s=%s&%s=%s", 
						"code", String.valueOf(code), "msg", msg));
	}

	public static void paySuccessCallback(String msg){
		MCGClientIAPCallback.onResultCallback(MCGClientIAPCallback.PAYRESULT_SUCCESS, msg);
	}
	/**
	 * Each helper only fixes the code, for example payFailCallback always sends 1 and
	 * payInforIncomplete always sends 4.
	 */
	public static void payFailCallback(String msg){
		MCGClientIAPCallback.onResultCallback(MCGClientIAPCallback.PAYRESULT_FAIL, msg);
	}
	public static void payCancelCallback(String msg){
		MCGClientIAPCallback.onResultCallback(MCGClientIAPCallback.PAYRESULT_CANCEL, msg);
	}
	public static void payInforIncomplete(String msg){
		MCGClientIAPCallback.onResultCallback(MCGClientIAPCallback.PAYRESULT_PRODUCTIONINFOR_INCOMPLETE, msg);
	}
}
