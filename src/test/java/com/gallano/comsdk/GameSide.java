/*
 * Base class for the Robolectric tests. startGame builds and sets up MainActivity, keeps its
 * controller in game and advances the main looper. call passes a method and value to
 * MCGClientUser's AndCall, then runs the work it posted. The log readers recover what the game and
 * the channel received from the ShadowLog tags Unity and QuickSDK.
 */
package com.gallano.comsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gallano.comsdk.JoinPlatform.MCGClientUser;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game's side of the tests: starts MainActivity as Android does and makes the game's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameSide {
    protected ActivityController<MainActivity> game;

    protected MainActivity startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // Three seconds of looper time let startup's delayed tasks run before any test calls in.
        idle(Duration.ofSeconds(3));
        return game.get();
    }

    protected String call(String method, String value) {
        String ret = MCGClientUser.getInstance().AndCall(method, value);
        // A zero duration runs only the tasks already due, so the UI work a call posted is done
        // before the test asserts.
        idle(Duration.ZERO);
        return ret;
    }

    protected static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** What reached the game through UnitySendMessage: "Object.method: message". */
    protected static List<String> gameGot() {
        return logs("Unity");
    }

    /** What the channel SDK's stand-in got. */
    protected static List<String> channelGot() {
        return logs("QuickSDK");
    }

    /**
     * Returns a new list of the message texts for one tag, in log order.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
