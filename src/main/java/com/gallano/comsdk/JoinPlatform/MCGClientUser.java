/*
 * Bridges string-keyed calls from the Unity side to a platform SDK implementation and to device
 * utilities. At construction the single instance loads a user implementation and an
 * in-app-purchase implementation by class name. AndCall maps each method name either to a query
 * that returns a string or to an action run on the UI thread, and unknown names fall through to
 * the user implementation's extFunc. The typed getters wrap AndCall, and the Activity lifecycle
 * hooks are forwarded to the user implementation the same way. If loading fails, the
 * implementations stay null and every forwarding path does nothing.
 */
package com.gallano.comsdk.JoinPlatform;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.MResource;
import com.gallano.comsdk.utils.MCGClientUtil;
import com.tencent.bugly.agent.GameAgent;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;

public class MCGClientUser {
	/**
	 * Becomes true only once the Init runnable has run initSDK on the UI thread. IsThirdPlatform
	 * reports "0" before that point, and always when no user implementation was loaded.
	 */
	private boolean _isThirdPlatform = false;

	private AbUserPlatform m_user;
	private AbIAPPlatform m_Iap;
	
	private static MCGClientUser _instance;
	
	public MCGClientUser()
	{
		// Both classes are loaded inside one try. If the user class fails, the IAP class is never
		// attempted and m_Iap stays null too; the caught exceptions are only logged.
		try {
			String userClassName = "com.gallano.comsdk.user.SDKImplementUser";
			Class<?> userClass = Class.forName(userClassName);
			m_user = (AbUserPlatform)userClass.newInstance();
			
			String iapClassName = "com.gallano.comsdk.user.SDKImplementIAP";
			Class<?> iapClass = Class.forName(iapClassName);
			m_Iap = (AbIAPPlatform)iapClass.newInstance();
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.d("MCSDK", "====ClassNotFoundException" + e.toString());

		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.d("MCSDK", "====InstantiationException" + e.toString());

		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.d("MCSDK", "====IllegalAccessException" + e.toString());

		}
	}
	
	/**
	 * Created lazily on the first call and returned on every later call.
	 */
	public static MCGClientUser getInstance(){
		if(_instance == null){
			_instance = new MCGClientUser();
		}
		return _instance;
	}

	/**
	 * Discards the result, so it is only useful for names that trigger an action.
	 */
	public void DoAction(String name, String jsonStr) {
		AndCall(name, jsonStr);
	}

	public boolean GetBool(String name, String jsonStr) {

		// True only for the exact text "1". A result of "true", as getIsInitSDK produces, or ""
		// reads as false.
		return AndCall(name, jsonStr).equals("1");
	}

	/**
	 * Integer.parseInt throws NumberFormatException when AndCall yields a non-numeric string,
	 * including the "" returned for unhandled calls or missing implementations.
	 */
	public int GetInt(String name, String jsonStr) {
		return Integer.parseInt(AndCall(name, jsonStr));
	}

	public String GetString(String name, String jsonStr) {
		return AndCall(name, jsonStr);
	}

	public String AndCall(String method, String valStr) {
		Log.d("MCSDK", "AndCall:" + method + ", value = " + valStr);
		// Stays "" for action branches and whenever the needed implementation is null.
		String ret ="";
		// Parsed once up front. Branches that need the raw text (OpenWebView, CopyToClipy,
		// SetScreenBrightness, setLogUser) use valStr directly instead.
		JSONObject json = ChangeJson(valStr);

		if (method.equals("GetUserId")) {
			if (m_user != null)
				ret = m_user.getUserId();
		}else if (method.equals("getGameChannelId")) {
			if (m_user != null)
				ret = m_user.getGameChannelId();		
		} else if (method.equals("GetSessionId")) {
			if (m_user != null)
				ret = m_user.getSessionId();
		} else if (method.equals("GetGetuiId")) {
			// Returns "0" until onUserAgreed has set the flag.
			if(MCGClientUtil.isUserAgreed)
				ret = MCGClientUtil.getInstance().getClientId();
			else
				ret = "0";
		} else if (method.equals("getIsInitSDK")) {

			// Three outcomes: "true" or "false" from the implementation, or "" when none was
			// loaded.
			ret = m_user!=null ? (m_user.getIsInitSDK() ? "true" : "false"): "";
			Log.d("MCSDK", "getIsInitSDK:" + ret + " .");
		} else if (method.equals("GetGameId")) {
			ret = m_user != null ? m_user.getGameId() :"";
		} else if (method.equals("IsThirdPlatform")) {
			ret = _isThirdPlatform ? "1" : "0";
			Log.d("MCSDK", "isThirdPlatform:" + ret);
		} else if(method.equals("NeedStartMovie")){
			ret = NeedStartMovie() ? "1" : "0";			
		} else if (method.equals("Init")) {
			// Actions posted through runOnUiThread are queued when AndCall runs off the UI thread,
			// so AndCall can return before the work has happened.
			init();
		} else if (method.equals("Login")) {
			// json is null when valStr is null or cannot be parsed, and that selects the
			// no-argument login.
			if (json != null) {
				Login(json);
			} else {
				Login();
			}
		} else if (method.equals("Logout")) {
			Logout();
		} else if (method.equals("SwitchAccount")) {
			SwitchAccount();
		} else if (method.equals("ShowToolBar")) {
			ShowToolBar();
		} else if (method.equals("HideToolBar")) {
			HideToolBar();
		} else if (method.equals("Pay")) {
			Pay(json);
		} else if (method.equals("SubmitData")) {
			SubmitData(json);
		} else if (method.equals("OpenWebView")) {
			// The only action branch that reports "1"; it is set once openWebView returns.
			MCGClientUtil.getInstance().openWebView(valStr);
			ret = "1";
		} else if (method.equals("CloseWebView")) {
			MCGClientUtil.getInstance().closeWebView();
		} else if (method.equals("GetSystemVersion")) {
			ret = MCGClientUtil.getInstance().getOSVersion();
		} else if (method.equals("GetMacAddress")) {
			ret = MCGClientUtil.getMacAddress();
		} else if (method.equals("GetSimType")) {
			ret = MCGClientUtil.getInstance().GetSimType();
		}  else if (method.equals("GetNetworkState")) {
			ret = MCGClientUtil.getInstance().GetNetworkState();
		} else if (method.equals("GetAppPackageName")) {
			ret = MCGClientUtil.getInstance().getAppPackageName();
		} else if (method.equals("GetAppName")) {
			ret = MCGClientUtil.getInstance().getAppName();
		} else if (method.equals("GetVersionName")) {
			ret = MCGClientUtil.getInstance().getVersionName();
		} else if (method.equals("GetVersionCode")) {
			ret = MCGClientUtil.getInstance().getVersionCode();
		}else if (method.equals("GetAllAppInfo")) {
			ret = MCGClientUtil.getInstance().getAllAppInfo();
		}else if(method.equals("CopyToClipy")){
			MCGClientUtil.getInstance().copyToClipy(valStr);
		}else if(method.equals("RestartApplication")){
			MCGClientUtil.getInstance().restartApplication();
		}else if(method.equals("Exit")){
			exit();
		}else if(method.equals("SetScreenBrightness")){
			// -1 is passed on when valStr is not a number. For example, "0.5" gives 0.5f and "abc"
			// gives -1.
			float brightness =-1;
			try{
				brightness = Float.parseFloat(valStr);
			}catch(NumberFormatException exception){
			}
			MCGClientUtil.getInstance().SetScreenBrightness(brightness);
		}else if(method.equals("putLogRecord")){
			// Expects valStr to be a JSON object holding name, reason and stackTrace keys.
			String name = json.get("name").toString();
			String reason = json.get("reason").toString();
			String stackTrace= json.get("stackTrace").toString();
			MCGClientUtil.getInstance().putLogRecord(name, reason, stackTrace);
		}else if(method.equals("setLogUser")){
			MCGClientUtil.getInstance().setLogUser(valStr);
		}else if(method.equals("getSplashShowTime")){
			ret = MCGClientUtil.getInstance().getSplashShowTime();
		}else if(method.equals("onUserAgreed")){
			// The flag is set first so that later GetGetuiId calls return the client id. Crash
			// reporting and voice are then initialized with the application context of the current
			// Unity activity.
			MCGClientUtil.isUserAgreed=true;
			Log.d("MCSDK", "MCGClientUtil.isUserAgreed: " + MCGClientUtil.isUserAgreed);
			Log.d("MCSDK", "init CrashReport-------------");
			CrashReport.initCrashReport(UnityPlayer.currentActivity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
			GCloudVoiceEngine.getInstance().init(UnityPlayer.currentActivity.getApplicationContext(), UnityPlayer.currentActivity);
			GameAgent.setGameType(2);
			GameAgent.setSdkPackageName("com.tencent.bugly");
			Log.d("MCSDK", "init CrashReport enf-------------");
 		}
		else {
			// Any name not matched above is passed, with the parsed json, to the user
			// implementation. The result is "" if none was loaded.
			ret = extFunc(method, json);
		}
		Log.d("MCSDK", "AndCall:" + method + ", return value = " + ret);
		return ret;
	}
	/**
	 * Returns null for null input, or for text fastjson cannot parse as a JSON object, because
	 * parse errors are swallowed.
	 */
	private JSONObject ChangeJson(String str) {
		JSONObject json = null;
		if (str != "" && str != null)
		{
			try
			{
				json = JSONObject.parseObject(str);
			}
			catch(Exception e) {	
			}
		}
		return json;
	}

	public void init() {

		// runOnUiThread runs the body at once when called on the UI thread and queues it
		// otherwise. The same holds for every forwarding method below.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {

				if(m_user != null){
					m_user.initSDK();
					_isThirdPlatform=true;
				}				
			}

		});
	}

	private boolean NeedStartMovie()
	{
		// Defaults to showing the movie. Only a resource value of exactly "false" turns it off,
		// and a failed lookup keeps "true".
		String str = "true";
		try{
			str = MResource.getStringByName("need_showmovie");
		}catch(Exception e){
		}
		return !str.equals("false");
	}

	public void Login() {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.login();
				}
			}
		});
	}

	/**
	 * The parameter is final so the anonymous Runnable can capture it; the parameters of the
	 * lifecycle hooks below are final for the same reason.
	 */
	public  void Login(final JSONObject json) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.login(json);
				}
			}
		});
	}

	private void Logout() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.logout();
				}
			}
		});
	}

	private void SwitchAccount() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.accountSwitch();
				}
			}
		});
	}

	public void ShowToolBar() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.showToolBar();
				}
			}
		});
	}

	public void HideToolBar() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.hideToolbar();
				}
			}
		});
	}

	public void Pay( final JSONObject json) {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Payments go to the IAP implementation, unlike the other actions, which use the
				// user implementation.
				if (m_Iap != null) {
					m_Iap.payForProduct(json);
				}
			}
		});
	}

	public void  SubmitData(final JSONObject json) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.SubmitData(json);
				}
			}
		});
	}

	/**
	 * Reached from AndCall for names it does not handle itself.
	 */
	public String extFunc(String method, JSONObject json) {
		String ret = "";
		if (m_user != null) {
			ret = m_user.extFunc(method, json);			
		}
		return ret;
	}

	/**
	 * Each lifecycle hook from here on forwards to the user implementation on the UI thread. Each
	 * is a no-op when that implementation was not loaded.
	 */
	public void onCreate() {

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onCreate();
				}
			}
		});
	}

	public void onCreateWithBundle(final Bundle savedInstanceState) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onCreateWithBundle(savedInstanceState);
				}
			}
		});
	}

	public void onWindowFocusChanged(final boolean hasFocus) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onWindowFocusChanged(hasFocus);
				}
			}
		});
	}
	
	public void onRequestPermissionsResult(final int requestCode,final String[] permissions,final int[] grantResults) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onRequestPermissionsResult(requestCode,permissions,grantResults);
				}
			}
		});
	}

	public void onSaveInstanceState(final Bundle outState) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onSaveInstanceState(outState);
				}
			}
		});
	}

	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onRestoreInstanceState(savedInstanceState);
				}
			}
		});
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onConfigurationChanged(newConfig);
				}
			}
		});
	}


	/**
	 * Reached from AndCall's Exit branch and also callable directly.
	 */
	public void exit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.exit();
				}
			}
		});
	}


	public void onResume() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onResume();
				}				
			}
		});
	}

	public void onPause() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onPause();
				}				
			}
		});
	}

	public void onStop() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onStop();
				}				
			}
		});
	}

	public void onDestroy() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onDestroy();
				}
				
			}
		});
	}
	public void onBackPressed() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onBackPressed();
				}
				
			}
		});
	}
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onActivityResult(requestCode, resultCode, data);
				}				
			}
		});
	}

	public void onNewIntent(final Intent intent) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onNewIntent(intent);
				}				
			}
		});
	}

	public void onStart(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onStart();
				}				
			}
		});
	}
	
	public void onRestart(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (m_user != null) {
					m_user.onRestart();
				}				
			}
		});
	}
}
