/*
 * Shows a UnityPlayer as the activity's whole content and passes resume, pause and destroy on to
 * it; on destroy the player is torn down before the activity's own onDestroy runs.
 */
package com.gallano.comsdk;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
	// Unity 的游戏视图
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onDestroy() {
		mUnityPlayer.destroy();
		super.onDestroy();
	}
}
