/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer): not the engine, only the
 * game's view and its message line. A message to the game is logged under the tag "Unity", the player's
 * resume, pause and destroy under "UnityPlayer".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public void resume() {
        Log.i("UnityPlayer", "resume");
    }

    public void pause() {
        Log.i("UnityPlayer", "pause");
    }

    public void destroy() {
        removeAllViews();
        Log.i("UnityPlayer", "destroy");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
