package com.gallano.comsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gallano.comsdk.utils.MCGClientUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** What the game calls through AndCall. */
public class BridgeTest extends GameSide {
    /**
     * The game activity started before each test; used for system services, window attributes and
     * permission shadows.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = startGame();
    }

    @Test
    public void initTellsGameAndMarksThirdPlatform() {
        call("Init", "");
        // The game should see initSuccess twice in total. The next test shows that startup alone
        // sends one, so this Init call adds the second.
        assertEquals(2, gameGot().stream().filter("Shell.UserExternalCall: code=0&msg=initSuccess"::equals).count());
        assertEquals("1", call("IsThirdPlatform", ""));
        assertEquals("true", call("getIsInitSDK", ""));
    }

    @Test
    public void loginGivesUserIdAndToken() {
        call("Login", "");
        // The channel's last record after Login is the login line, which carries the uid that
        // GetUserId must return.
        String login = channelGot().get(channelGot().size() - 1);
        assertTrue(gameGot().contains("Shell.UserExternalCall: code=2&msg=登陆成功"));
        String userId = call("GetUserId", "");
        assertEquals("login uid=" + userId, login);
        String token = call("GetSessionId", "");
        assertFalse(token.isEmpty());
        // A second login with an account JSON must replace both the uid and the token, not keep
        // the earlier session.
        call("Login", "{\"Account\":\"a\"}");
        assertNotEquals(userId, call("GetUserId", ""));
        assertNotEquals(token, call("GetSessionId", ""));
    }

    @Test
    public void channelFailuresAndOtherAnswersReachGame() {
        // Fires channel callbacks by hand. The expected list below is the game's entire log, so
        // login onCancel must send the game nothing: no entry sits between code=1 and code=5.
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.getInitNotifier().onFailed("e", "m");
        sdk.getLoginNotifier().onCancel();
        sdk.getLoginNotifier().onFailed("e", "m");
        sdk.getLogoutNotifier().onFailed("e", "m");
        sdk.getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        // The init failure message embeds the error and trace text, separated by newlines, as
        // given to onFailed.
        assertEquals(Arrays.asList("Shell.UserExternalCall: code=0&msg=initSuccess",
                "Shell.UserExternalCall: code=1&msg=初始化状态\n错误信息:\ne\ntrace:\nm",
                "Shell.UserExternalCall: code=5&msg=登录失败",
                "Shell.UserExternalCall: code=8&msg=注销账号失败",
                "Shell.UserExternalCall: code=15&msg=切换账号成功"), gameGot());
        // A successful account switch makes the switched-to UserInfo the current uid and token.
        assertEquals("u2", call("GetUserId", ""));
        assertEquals("t2", call("GetSessionId", ""));
    }

    @Test
    public void logoutAndSwitchAccountSignOut() {
        // Logs in fresh on each round, so both Logout and SwitchAccount are checked from a
        // signed-in state. Each must send code=7 and clear the uid and token to empty strings.
        for (String signOut : new String[] {"Logout", "SwitchAccount"}) {
            call("Login", "");
            call(signOut, "");
            assertEquals("Shell.UserExternalCall: code=7&msg=注销账号成功", gameGot().get(gameGot().size() - 1));
            assertEquals("", call("GetUserId", ""));
            assertEquals("", call("GetSessionId", ""));
        }
    }

    @Test
    public void payHandsOrderAndRoleToBillingAndAnswersGame() {
        call("Pay", "{\"Server_Id\":\"3\",\"Server_Name\":\"S3\",\"Role_Id\":\"77\",\"Role_Name\":\"Ann\",\"Role_Level\":\"9\","
                + "\"VIP_Level\":\"2\",\"Role_Balance\":\"5\",\"Family_Name\":\"F\",\"Role_CreateTime\":\"100\","
                + "\"Order_Id\":\"A1\",\"Product_Name\":\"gem\",\"Product_IAPId\":\"p1\",\"Total_Fee\":\"6\",\"Total_Get_Count\":\"70\"}");
        // Shows the field mapping: Total_Fee 6 becomes both amount and price 6.0, Product_Name
        // doubles as goodsDesc, Order_Id doubles as extrasParams, and the party extras left unset
        // stay null.
        assertEquals("pay cpOrderID=A1, goodsName=gem, goodsID=p1, goodsDesc=gem, amount=6.0, price=6.0, count=70,"
                + " extrasParams=A1, callbackUrl=; role serverID=3, serverName=S3, gameRoleName=Ann, gameRoleID=77,"
                + " roleCreateTime=100, gameUserLevel=9, vipLevel=2, gameBalance=5, partyName=F, partyId=null,"
                + " gameRoleGender=null, gameRolePower=null, partyRoleId=null, partyRoleName=null, professionId=null,"
                + " profession=null, friendlist=null", lastChannelCall());
        // The channel's success and cancel answers should reach the game after the code=1 "unpaid"
        // message, which Pay itself sent.
        QuickSDK.getInstance().getPayNotifier().onSuccess("A1", "p1", "1");
        QuickSDK.getInstance().getPayNotifier().onCancel("A1");
        List<String> got = gameGot();
        assertEquals(Arrays.asList("Shell.IAPExternalCall: code=1&msg=unpaid", "Shell.IAPExternalCall: code=0&msg=购买成功",
                "Shell.IAPExternalCall: code=2&msg=取消购买"), got.subList(got.size() - 3, got.size()));
    }

    @Test
    public void payDefaultsAndNumberRules() {
        // Only a fee is given, so the count falls back to fee times ten (6 gives 60) and the role
        // fields take their defaults.
        call("Pay", "{\"Total_Fee\":\"6\"}");
        // The prefix check and the contains check skip roleCreateTime's value, which this test
        // does not fix.
        assertTrue(lastChannelCall().startsWith("pay cpOrderID=, goodsName=UnknownProduct, goodsID=, goodsDesc=UnknownProduct,"
                + " amount=6.0, price=6.0, count=60, extrasParams=, callbackUrl=; role serverID=1, serverName=DefaultServer,"
                + " gameRoleName=DefaultRole, gameRoleID=0, roleCreateTime="));
        assertTrue(lastChannelCall().contains("gameUserLevel=1, vipLevel=0, gameBalance=0, partyName=无"));
        // An unparsable fee becomes 0 and is logged. An unparsable count also falls back, giving 0
        // × 10 = 0.
        call("Pay", "{\"Total_Fee\":\"six\",\"Total_Get_Count\":\"many\"}");
        assertTrue(lastChannelCall().contains("amount=0.0, price=0.0, count=0,"));
        assertTrue(logs("MCSDK").contains("payForProduct: Invalid Total_Fee value: six"));
        assertTrue(logs("MCSDK").contains("payForProduct: Invalid Total_Get_Count value: many"));
        // The fallback uses the parsed fee: fee 3 with an invalid count gives 30.
        call("Pay", "{\"Total_Fee\":\"3\",\"Total_Get_Count\":\"many\"}");
        assertTrue(lastChannelCall().contains("count=30,"));
        int before = channelGot().size();
        // An empty value must not reach the channel; only the "json is null" log line is written.
        call("Pay", "");
        assertEquals(before, channelGot().size());
        assertTrue(logs("MCSDK").contains("payForProduct: json is null"));
    }

    @Test
    public void submitDataHandsRoleToChannel() {
        // Data_Type Create_Role sets isCreateRole=true, and each Role_ and Family_ key lands in
        // its matching channel field.
        call("SubmitData", "{\"Data_Type\":\"Create_Role\",\"Server_Id\":\"3\",\"Server_Name\":\"S3\",\"Role_Id\":\"77\","
                + "\"Role_Name\":\"Ann\",\"Role_Level\":\"9\",\"VIP_Level\":\"2\",\"Role_Balance\":\"5\",\"Family_Name\":\"F\","
                + "\"Role_CreateTime\":\"100\",\"Family_Id\":\"8\",\"Role_Sex\":\"女\",\"Role_Power\":\"999\","
                + "\"Family_Role_Id\":\"1\",\"Family_Role_Name\":\"Head\",\"Role_Job_Id\":\"4\",\"Role_Job_Name\":\"Mage\","
                + "\"Friend_List\":\"Bob\"}");
        assertEquals("setGameRoleInfo isCreateRole=true, serverID=3, serverName=S3, gameRoleName=Ann, gameRoleID=77,"
                + " roleCreateTime=100, gameUserLevel=9, vipLevel=2, gameBalance=5, partyName=F, partyId=8, gameRoleGender=女,"
                + " gameRolePower=999, partyRoleId=1, partyRoleName=Head, professionId=4, profession=Mage, friendlist=Bob",
                lastChannelCall());
        // Any other Data_Type gives isCreateRole=false. Missing keys take the defaults below:
        // numbers "0", gender 男, names 无.
        call("SubmitData", "{\"Data_Type\":\"Level_Up\"}");
        assertTrue(lastChannelCall().startsWith("setGameRoleInfo isCreateRole=false, serverID=1, serverName=DefaultServer,"));
        assertTrue(lastChannelCall().endsWith("partyId=0, gameRoleGender=男, gameRolePower=0, partyRoleId=0,"
                + " partyRoleName=无, professionId=0, profession=0, friendlist=无"));
    }

    @Test
    public void exitShowsGameDialogCancelStaysOkExits() {
        // Exit opens a confirmation dialog first; only its positive button hands the exit to the
        // channel.
        call("Exit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        // Cancel closes the dialog and must not log "exit" to the channel.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertFalse(dialog.isShowing());
        assertFalse(channelGot().contains("exit"));
        // 替换会结束进程的退出回调, 只记下它被调用
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                Log.d("QuickSDK", "process exit");
            }

            public void onFailed(String error, String msg) {
            }
        });
        call("Exit", "");
        // Confirming should log the channel's "exit" and then, through the notifier above,
        // "process exit", in that order.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("exit", "process exit"), channelGot().subList(channelGot().size() - 2, channelGot().size()));
    }

    @Test
    public void deviceAndAppFacts() {
        // GetSimType should return the SIM operator code exactly as set here.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        assertEquals(Build.VERSION.RELEASE, call("GetSystemVersion", ""));
        assertEquals("02:00:00:00:00:00", call("GetMacAddress", ""));
        assertEquals("46000", call("GetSimType", ""));
        assertEquals("com.gallano.comsdk", call("GetAppPackageName", ""));
        assertEquals("魔力契约", call("GetAppName", ""));
        assertEquals("1.0", call("GetVersionName", ""));
        assertEquals("1", call("GetVersionCode", ""));
        assertTrue(call("GetAllAppInfo", "").startsWith("魔力契约,com.gallano.comsdk,"));
        // isUserAgreed is static and can outlive other tests, so it is reset here. Without consent
        // GetGetuiId answers "0".
        MCGClientUtil.isUserAgreed = false;
        assertEquals("0", call("GetGetuiId", ""));
        assertEquals("", call("GetGameId", ""));
        assertEquals("", call("getGameChannelId", ""));
        assertEquals("1", call("NeedStartMovie", ""));
    }

    @Test
    public void networkStateByType() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Expected codes per case: no active network 0, wifi 1, and mobile EDGE, UMTS and LTE give
        // 2, 3 and 4.
        String[] expected = {"0", "1", "2", "3", "4"};
        NetworkInfo[] networks = {null,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true),
                mobile(TelephonyManager.NETWORK_TYPE_EDGE), mobile(TelephonyManager.NETWORK_TYPE_UMTS),
                mobile(TelephonyManager.NETWORK_TYPE_LTE)};
        for (int i = 0; i < networks.length; i++) {
            // Wifi info is set only in round 1 and mobile info only from round 2 on, each matching
            // the active network. Each round therefore shows a single consistent network.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, i == 1 ? networks[1] : null);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, i > 1 ? networks[i] : null);
            shadowOf(cm).setActiveNetworkInfo(networks[i]);
            assertEquals(expected[i], call("GetNetworkState", ""));
        }
    }

    @Test
    public void webViewOpensPageAndCloses() {
        // OpenWebView answers "1" and only queues an intent for MCWebView. The page activity is
        // built from that intent below.
        assertEquals("1", call("OpenWebView", "https://example.com"));
        Intent intent = nextStarted();
        assertEquals(MCWebView.class.getName(), intent.getComponent().getClassName());
        ActivityController<MCWebView> page = Robolectric.buildActivity(MCWebView.class, intent).setup();
        ViewGroup content = page.get().findViewById(android.R.id.content);
        // The WebView is expected to be the first child of the page's content view.
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("https://example.com", shadowOf(webView).getLastLoadedUrl());
        call("CloseWebView", "");
        assertTrue(page.get().isFinishing());
        // Destroying the finished page must clear the static MCWebView.mcWebView reference.
        page.pause().stop().destroy();
        assertNull(MCWebView.mcWebView);
    }

    @Test
    public void copyToClipboard() {
        // The text should end up as the first item of the primary clip.
        call("CopyToClipy", "邀请码 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void restartRelaunchesAndEndsProcess() throws InterruptedException {
        // Clears kills recorded by earlier tests, so wasKilled reflects only this call.
        ShadowProcess.clearKilledProcesses();
        call("RestartApplication", "");
        // The kill can land after AndCall returns, so this polls up to 100 × 20 ms, about two
        // seconds, before asserting.
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent intent = nextStarted();
        assertEquals(SplashWelcomActivity.class.getName(), intent.getComponent().getClassName());
        // The relaunch intent must carry CLEAR_TOP, and the current game activity must be
        // finishing.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenBrightnessScaledAndBounded() {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        String[] values = {"2.5", "0", "10", "abc"};
        // Expected window brightness: 2.5 gives 0.5, 0 comes out as 0.02, 10 is capped at 1, and
        // unparsable text gives -1, the window value for no override.
        float[] expected = {0.5f, 0.02f, 1f, -1f};
        for (int i = 0; i < values.length; i++) {
            call("SetScreenBrightness", values[i]);
            assertEquals(expected[i], activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        }
    }

    @Test
    public void consentSetsUpCrashReportAndVoice() {
        // Consent sets the static isUserAgreed flag, starts crash reporting with the configured
        // app id and writes one GCloudVoice log line.
        call("onUserAgreed", "");
        assertTrue(MCGClientUtil.isUserAgreed);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals(1, logs("GCloudVoice").size());
        // After consent, setLogUser becomes the crash reporter's user id, and putLogRecord logs
        // the JSON's name, reason and stackTrace.
        call("setLogUser", "77");
        assertEquals("77", CrashReport.getUserId());
        call("putLogRecord", "{\"name\":\"E\",\"reason\":\"R\",\"stackTrace\":\"S\"}");
        assertTrue(logs("MCSDK").contains("putLogRecord-----------, name = E, reason = R, stackTrace = S"));
    }

    @Test
    public void channelExtras() {
        // The voice lock reads "lock" until RECORD_AUDIO is granted, then "".
        assertEquals("lock", call("getIsVoiceLock", ""));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("", call("getIsVoiceLock", ""));
        assertEquals("0", call("shieldUserPrivateProtocolAutoPopup", ""));
        int messages = gameGot().size();
        // These calls, including an unknown name, should return "" and send nothing to the game,
        // which the message count checks.
        for (String name : new String[] {"callX7Shop", "ShowToolBar", "HideToolBar", "NoSuchCall"}) {
            assertEquals("", call(name, "{}"));
        }
        assertEquals(messages, gameGot().size());
    }

    /**
     * Returns the most recent channel record; throws if the channel log is empty.
     */
    private static String lastChannelCall() {
        List<String> got = channelGot();
        return got.get(got.size() - 1);
    }

    /**
     * Builds a connected mobile NetworkInfo with the given telephony subtype.
     */
    private static NetworkInfo mobile(int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, subtype, true, true);
    }
}
