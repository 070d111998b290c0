/*
 * Hosts the Unity player and connects it to the SDK client. During creation it sets up resources
 * and the MCGClientUser singleton, stores the context and activity in static fields, and
 * initializes MCGClientUser and MCGClientUtil. It then may lay a splash image over the Unity view
 * for a configured number of milliseconds. When the splash ends or is skipped, sendSplashEndCall
 * sets MCGClientUtil.isShowSplashView and sends SplashEndCall to Unity. Every later lifecycle,
 * result, intent, focus and permission callback first runs the superclass version and then goes to
 * MCGClientUser.
 */
package com.gallano.comsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.gallano.comsdk.JoinPlatform.IDataManager;
import com.gallano.comsdk.JoinPlatform.MCGClientUser;
import com.gallano.comsdk.JoinPlatform.MCGClientUserCallback;
import com.gallano.comsdk.utils.MCGClientUtil;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Static, so code without an activity reference can reach it; it holds the application
	 * context, not the activity, and is filled in onCreateNormal.
	 */
	public static Context m_Context;
	public static Activity m_currActivity;

	/**
	 * Non-null only while the splash is on screen; the delayed runnable removes this view and then
	 * clears it.
	 */
	private ImageView splashImage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the splash code, which later looks up splash_type and the splashwelcom
		// drawable through MResource.
		MResource.init(this);
		MCGClientUser.getInstance().onCreate();
		MCGClientUser.getInstance().onCreateWithBundle(savedInstanceState);
		// initClient runs inside this call, so MCGClientUtil.init has already been called when
		// onCreateTopImage reads the splash time.
		onCreateNormal(savedInstanceState);
		onCreateTopImage();
	}
	
	protected void onCreateTopImage(){
		String splashTime = MCGClientUtil.getInstance().getSplashShowTime();
		Log.d("MCSDK","splashTime = " + splashTime);
		// An empty setting returns without showing an image and without sending SplashEndCall.
		if(splashTime.equals("")){
			return;
		}
		// A non-numeric setting makes Long.valueOf throw NumberFormatException, which this method
		// does not catch.
		long splashMilliSecond = Long.valueOf(splashTime);
		// A zero or negative time shows nothing, but Unity is still told at once that the splash
		// has ended.
		if(splashMilliSecond <= 0){
			Log.d("MCSDK","splashMilliSecond <= 0");
			sendSplashEndCall();
			return;
		}
		
		String splashType = MResource.getStringByName("splash_type");
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.CENTER;
		
		ImageView imageview = new ImageView(this);
		// Only the exact string "0" uses the bundled drawable; any other value loads
		// bin/Data/splash.png from the APK assets.
		if(splashType.equals("0")){
			imageview.setImageResource(MResource.getDrawableByName("splashwelcom"));
		} else {
			AssetManager assetManager = getResources().getAssets();
			try {
				InputStream inputStream = assetManager
						.open("bin/Data/splash.png");
				if(inputStream == null){
					Log.d("MCSDK","missing splash.png");
					sendSplashEndCall();
					return;
				}
				Bitmap sp = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				imageview.setImageBitmap(sp);
			} catch (Exception e) {
				Log.d("MCSDK","get splash false");
				sendSplashEndCall();
				return;
			}
		}
		// FIT_XY stretches the bitmap to the full-parent frame and ignores its aspect ratio.
		imageview.setScaleType(ScaleType.FIT_XY);
		splashImage = imageview;
		
		mUnityPlayer.addView(imageview, lp);
		
		// The Handler is created on the main thread during onCreate, so the runnable runs on the
		// UI thread. With a setting of "3000", the image is removed about 3 seconds later and then
		// SplashEndCall is sent.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
			public void run(){
				mUnityPlayer.removeView(splashImage);
				sendSplashEndCall();
				splashImage = null;
			}
		}, splashMilliSecond);
	}
	
	private void sendSplashEndCall() {
		Log.d("MCSDK","sendSplashCall ---------");
		// Set on every path that ends or skips the splash, except the empty-setting path, which
		// never calls this method.
		MCGClientUtil.isShowSplashView = true;
		UnityPlayer.UnitySendMessage(IDataManager.GAME_OBJECT, "SplashEndCall", "");
	}

	private void onCreateNormal(Bundle savedInstanceState){
		m_Context = UnityPlayer.currentActivity.getApplicationContext();
		m_currActivity = this;

		initClient();
	}
	
	public void initClient() {
		// MCGClientUser is initialized before MCGClientUtil.
		MCGClientUser.getInstance().init();
		MCGClientUtil.getInstance().init();
	}

	@Override
	public void onLowMemory() {
		Log.e("memory", " onLowMemory ... ");
		// Low-memory events go to the static user callback, not to the MCGClientUser instance.
		MCGClientUserCallback.onLowMemory();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MCGClientUser.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MCGClientUser.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MCGClientUser.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MCGClientUser.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MCGClientUser.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MCGClientUser.getInstance().onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 退出
		super.onBackPressed();
		// The SDK hears about the back press only after the default back handling has run.
		MCGClientUser.getInstance().onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MCGClientUser.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MCGClientUser.getInstance().onNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		MCGClientUser.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MCGClientUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * These overrides only call the superclass, so no extra state is saved or restored here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}
}
