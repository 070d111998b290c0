/*
 * The host's part, to start comsdk by hand: Robolectric stands in for Android and this class for the
 * Unity game. It launches SplashWelcomActivity, starts MainActivity from the intent that the splash
 * sent, then reads a calls file, one call a line (`Method` or `Method value`), hands each to
 * MCGClientUser.getInstance().AndCall and prints what it returned. Each message that reaches the game
 * (UnitySendMessage) and each thing the channel's stand-in got is printed as it comes. README runs it.
 */
package com.gallano.comsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.gallano.comsdk.JoinPlatform.MCGClientUser;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs under Robolectric, so Android classes work inside a plain JVM run started from main.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    /**
     * Controllers for the activities created and not yet destroyed; follow() adds those that were
     * started and removes those that finished.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * Index of the next ShadowLog entry to print. Advancing it means each entry prints once across
     * all printMessages calls.
     */
    private int printed;

    /**
     * JUnitCore creates the test class itself and takes no arguments, so the calls-file path
     * travels in a system property. args[0] must be given. The exit status is 0 only for a
     * successful run.
     */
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
        System.out.println("launch: SplashWelcomActivity");
        activities.add(Robolectric.buildActivity(SplashWelcomActivity.class).setup());
        idle(Duration.ofSeconds(2)); // 闪屏结束, 启动 MainActivity
        idle(Duration.ofSeconds(5)); // 顶层闪屏结束
        for (String line : Files.readAllLines(Paths.get(System.getProperty("comsdk.calls")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits on the first space only, so the value keeps any later spaces: "CopyToClipy
            // 邀请码 42" gives method CopyToClipy and value "邀请码 42".
            int space = line.indexOf(' ');
            String method = space < 0 ? line.trim() : line.substring(0, space);
            String value = space < 0 ? "" : line.substring(space + 1);
            System.out.println("> " + line);
            String ret = MCGClientUser.getInstance().AndCall(method, value);
            // Runs the work the call posted before printing its return, so the messages it caused
            // appear above the "<" line.
            idle(Duration.ZERO);
            System.out.println("< \"" + ret + "\"");
        }
    }

    // 像 Android 一样: 启动应用请求的本应用 Activity, 销毁已结束的
    private void follow() throws Exception {
        Intent intent;
        // Drains every queued start request, including those made by activities launched in this
        // same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            // Intents without a component or for another package are only printed, never launched.
            if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("  intent " + intent.toUri(0));
                continue;
            }
            System.out.println("  started " + component.getShortClassName() + " " + intent.toUri(0));
            // The activity is built with the intent that started it, so it sees the same action
            // and extras.
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, intent).setup());
            printMessages();
        }
        // The iterator allows finished controllers to be removed while looping.
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
                System.out.println("  finished " + controller.get().getLocalClassName());
                printMessages();
            }
        }
        // Reports a process kill once and clears the record, so the host keeps running and later
        // idles do not report it again.
        if (ShadowProcess.wasKilled(Process.myPid())) {
            System.out.println("  process ended");
            ShadowProcess.clearKilledProcesses();
        }
    }

    // 让主线程跑完到期的任务 (及调用开出的线程), 再跟进
    private void idle(Duration duration) throws Exception {
        // A 50 ms real sleep gives threads started by a call time to post to the main looper
        // before it is advanced.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        printMessages();
        follow();
    }

    // 打印游戏与渠道收到的消息
    private void printMessages() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            // Only the Unity and QuickSDK tags are printed; other entries are skipped but still
            // counted by printed.
            if (item.tag.equals("Unity")) {
                System.out.println("  game got " + item.msg);
            } else if (item.tag.equals("QuickSDK")) {
                System.out.println("  channel got " + item.msg);
            }
        }
    }
}
