package com.gallano.comsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallano.comsdk.utils.MCGClientUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The launch, the game's start, the top splash, the lifecycle and low memory. */
public class StartTest extends GameSide {

    @Test
    public void launchEndsSplashThenStartsMainActivity() {
        ActivityController<SplashWelcomActivity> splash = Robolectric.buildActivity(SplashWelcomActivity.class).setup();
        // Null right after setup shows that the hand-off waits on a delay rather than happening in
        // onCreate.
        assertNull(nextStarted());
        idle(Duration.ofSeconds(1));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void gameStartShowsUnityViewAndInitsChannelWithManifestCodes() {
        MainActivity activity = startGame();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content view must be the Unity player, and building it must have
        // set currentActivity to this activity.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals("魔力契约", MResource.getStringByName("app_name"));
        assertTrue(channelGot().contains("init productCode=YOUR_PRODUCT_CODE"));
        assertTrue(gameGot().contains("Shell.UserExternalCall: code=0&msg=initSuccess"));
    }

    @Test
    public void topSplashLiesOverUnityViewForSplashMillisecond() {
        // With the flag false the splash is shown, and building MainActivity directly leaves the
        // top ImageView as the Unity view's first child.
        MCGClientUtil.isShowSplashView = false;
        game = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup unityView = game.get().mUnityPlayer;
        assertNotNull(((ImageView) unityView.getChildAt(0)).getDrawable());
        // At 1800 ms the splash is still up and the game has not been told; 200 ms later, 2000 ms
        // in all, the view is gone and SplashEndCall has been sent, so the splash lasts more than
        // 1800 and at most 2000 ms.
        idle(Duration.ofMillis(1800));
        assertFalse(gameGot().contains("Shell.SplashEndCall: "));
        idle(Duration.ofMillis(200));
        assertEquals(0, unityView.getChildCount());
        assertTrue(gameGot().contains("Shell.SplashEndCall: "));
        assertEquals("", call("getSplashShowTime", ""));
    }

    @Test
    public void topSplashIsNotShownAgain() {
        // With the flag true the splash counts as already shown, so no view is added and
        // SplashEndCall is not sent even after 3 s.
        MCGClientUtil.isShowSplashView = true;
        game = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, game.get().mUnityPlayer.getChildCount());
        idle(Duration.ofSeconds(3));
        assertFalse(gameGot().contains("Shell.SplashEndCall: "));
    }

    @Test
    public void lifecycleReachesChannel() {
        MainActivity activity = startGame();
        // Restarting from stop yields onRestart, onStart and onResume, and the new intent and the
        // result arrive between that second resume and the final pause.
        game.pause().stop().restart().resume();
        game.newIntent(new Intent("again"));
        activity.onActivityResult(7, 0, null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        game.pause().stop().destroy();
        // Idling for zero time runs work already posted, so the destroy calls are logged before
        // the lists are compared.
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("onCreate", "init productCode=YOUR_PRODUCT_CODE", "onStart", "onResume",
                "onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onActivityResult requestCode=7", "onPause", "onStop", "onDestroy"), channelGot());
        // The Unity player gets only resume, pause and destroy: two resumes for the two onResume
        // calls, with restart, new intent and result not passed to it.
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "destroy"), logs("UnityPlayer"));
    }

    @Test
    public void lowMemoryTellsGame() {
        startGame().onLowMemory();
        // A frequency of exactly 1 checks that the low-memory message is sent once and not
        // repeated.
        assertEquals(1, Collections.frequency(gameGot(), "Shell.UserExternalCall: code=18&msg=lowMemory"));
    }
}
