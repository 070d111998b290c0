/*
 * The host's part, to start comsdk by hand: Robolectric stands in for Android and this class for the
 * Unity game. It launches SplashWelcomActivity, starts MainActivity from the intent that the splash
 * sent, then reads a calls file, one call a line (`Method` or `Method value`), hands each to
 * MCGClientUser.getInstance().AndCall and prints what it returned. Each message that reaches the game
 * (UnitySendMessage) and each thing the channel's stand-in got is printed as it comes. README runs it.
 */
package com.gallano.comsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gallano.comsdk.JoinPlatform.MCGClientUser;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    private int printed;

    public static void main(String[] args) {
        System.setProperty("comsdk.calls", args[0]);
        Result result = JUnitCore.runClasses(GameHostExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ActivityController<SplashWelcomActivity> splash = Robolectric.buildActivity(SplashWelcomActivity.class).setup();
        System.out.println("launch: SplashWelcomActivity");
        idle(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash ended: started " + next.getComponent().getShortClassName()
                + ", splash finishing = " + splash.get().isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        System.out.println("MainActivity started");
        idle(Duration.ofSeconds(5));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("comsdk.calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line.trim() : line.substring(0, space);
            String value = space < 0 ? "" : line.substring(space + 1);
            System.out.println("> " + line);
            String ret = MCGClientUser.getInstance().AndCall(method, value);
            idle(Duration.ZERO);
            System.out.println("< \"" + ret + "\"");
        }
    }

    // 让主线程跑完到期的任务, 并打印期间的消息
    private void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("Unity")) {
                System.out.println("  game got " + item.msg);
            } else if (item.tag.equals("QuickSDK")) {
                System.out.println("  channel got " + item.msg);
            }
        }
    }
}
