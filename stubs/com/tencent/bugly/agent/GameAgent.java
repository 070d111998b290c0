/*
 * Stand-in for Bugly's game agent (com.tencent.bugly.agent.GameAgent): it keeps the game type and SDK
 * package, and hands the user id and the game's exceptions on to Bugly's real crash report.
 */
package com.tencent.bugly.agent;

import com.tencent.bugly.crashreport.CrashReport;

public class GameAgent {
    private static int gameType;
    private static String sdkPackageName;

    public static void setGameType(int type) {
        gameType = type;
    }

    public static void setSdkPackageName(String packageName) {
        sdkPackageName = packageName;
    }

    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    public static void postException(int category, String name, String reason, String stackTrace, boolean quitProgram) {
        CrashReport.postException(category, name, reason, stackTrace, null);
    }
}
