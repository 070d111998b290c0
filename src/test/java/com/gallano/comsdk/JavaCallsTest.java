/*
 * Calls the Java classes the game uses directly, against a started MainActivity. Covered are the
 * privacy dialog, runtime permissions, toasts and dialogs, the APK installer intent, device and
 * storage figures, file and asset access, and relaunch. Dialog buttons and spans are clicked by
 * hand, and the looper is idled where work is posted to the main thread. Callback answers are
 * gathered in answers so that their order can be checked.
 */
package com.gallano.comsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.gallano.comsdk.JoinPlatform.MCGWidget;
import com.gallano.comsdk.ui.PrivacyDialog;
import com.gallano.comsdk.user.PermissionUtil;
import com.gallano.comsdk.user.R;
import com.gallano.comsdk.utils.MCGClientUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the game calls on the Java classes. */
public class JavaCallsTest extends GameSide {
    private MainActivity activity;
    private final MCGClientUtil util = MCGClientUtil.getInstance();
    /**
     * Callback results in arrival order, compared whole at the end of a test.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void start() {
        activity = startGame();
    }

    @Test
    public void privacyDialogLinksAndAnswers() {
        PrivacyDialog.PrivacyCallback callback = new PrivacyDialog.PrivacyCallback() {
            public void onAgree() {
                answers.add("agree");
            }

            public void onDisagree() {
                answers.add("disagree");
            }
        };
        PrivacyDialog.showPrivacyDialog(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.privacy_text)).getText();
        // The first clickable span should cover 《用户协议》 and the second 《隐私政策》.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        // Each link click starts a view intent whose data is that page's URL.
        links[0].onClick(null);
        assertEquals("https://www.example.com/user_agreement", nextStarted().getDataString());
        links[1].onClick(null);
        assertEquals("https://www.example.com/privacy_policy", nextStarted().getDataString());
        // Agree closes the dialog and reports onAgree; a second dialog's disagree button reports
        // onDisagree.
        dialog.findViewById(R.id.agree_button).performClick();
        assertFalse(dialog.isShowing());
        PrivacyDialog.showPrivacyDialog(activity, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_button).performClick();
        assertEquals(Arrays.asList("agree", "disagree"), answers);
    }

    @Test
    public void permissionsAskedAndAnsweredThroughActivity() {
        PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
            public void onPermissionGranted() {
                answers.add("granted");
            }

            public void onPermissionDenied(List<String> denied) {
                answers.add("denied " + denied);
            }
        };
        // The three permissions requested by default, in the order the request must list them.
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtil.requestDynamicPermissions(callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.PERMISSION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(asked, request.requestedPermissions);
        int g = PackageManager.PERMISSION_GRANTED, d = PackageManager.PERMISSION_DENIED;
        // Results with request code 1 produce no answer; only the code-200 results below reach the
        // callback.
        activity.onRequestPermissionsResult(1, asked, new int[] {d, d, d});
        // Only the denied entry is reported: {granted, denied, granted} gives a denied list
        // holding just WRITE_EXTERNAL_STORAGE.
        activity.onRequestPermissionsResult(200, asked, new int[] {g, d, g});
        activity.onRequestPermissionsResult(200, asked, new int[] {g, g, g});
        idle(Duration.ZERO);
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // With every permission now granted, this request adds the third "granted".
        PermissionUtil.requestDynamicPermissions(callback);
        assertEquals(Arrays.asList("denied [" + asked[1] + "]", "granted", "granted"), answers);

        assertEquals("lock", PermissionUtil.getIsCameraLock());
        // Adding CAMERA and requesting again asks for CAMERA alone, because the three defaults are
        // already granted.
        PermissionUtil.addDynamicPermission(Manifest.permission.CAMERA);
        PermissionUtil.requestDynamicPermissions(callback);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.hasPermission(Manifest.permission.CAMERA));
        assertEquals("", PermissionUtil.getIsCameraLock());
    }

    @Test
    public void widgetsShowErrorAndLoading() {
        // The toast appears only after the looper runs, so showError posts its work to the main
        // thread.
        MCGWidget.getInstance().showError("网络错误");
        idle(Duration.ZERO);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        MCGWidget.getInstance().showLoading("加载中");
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        MCGWidget.getInstance().disLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void showMessageAnswersGameBothWays() {
        // The arguments are title, message, game object and method. Negative sends "CANCEL" and
        // neutral sends "OK" to Shop.OnAsk.
        util.ShowMessage("标题", "内容", "Shop", "OnAsk");
        idle(Duration.ZERO);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("标题", shadowOf(dialog).getTitle());
        assertEquals("内容", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        util.ShowMessage("标题", "内容", "Shop", "OnAsk");
        idle(Duration.ZERO);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("Shop.OnAsk: CANCEL", "Shop.OnAsk: OK"), gameGot().subList(gameGot().size() - 2, gameGot().size()));
    }

    @Test
    public void networkSettingsDialogOpensWirelessSettings() {
        util.setNetworkMethod();
        idle(Duration.ZERO);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接不可用,是否进行设置?", shadowOf(dialog).getMessage());
        // Accepting the prompt opens the wireless settings screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
    }

    @Test
    public void installApkOpensInstallerOnContentUri() {
        File apk = new File(Environment.getExternalStorageDirectory(), "update/game.apk");
        // No intent is started while the file does not exist; after it is written, the installer
        // gets a content URI with a read grant.
        util.InstallAPK(apk.getPath());
        idle(Duration.ZERO);
        assertNull(nextStarted());
        MCGClientUtil.WriteFile(apk.getPath(), "apk");
        util.InstallAPK(apk.getPath());
        idle(Duration.ZERO);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.gallano.comsdk.fileProvider", intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/update/game.apk"));
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void systemInfoAndSizes() {
        MCGClientUtil.isUserAgreed = false;
        // Without consent the device id is empty. With consent it is non-empty and the same on a
        // second call.
        assertEquals("", util.GetSystemInfo(1));
        MCGClientUtil.isUserAgreed = true;
        String id = util.GetSystemInfo(1);
        assertFalse(id.isEmpty());
        assertEquals(id, util.GetSystemInfo(1));
        assertEquals(Build.MODEL, util.GetSystemInfo(2));
        assertEquals(Build.VERSION.RELEASE, util.GetSystemInfo(3));
        assertEquals(Build.MODEL, util.getPhoneModel());
        assertEquals(Build.VERSION.RELEASE, util.getOSVersion());

        // The arguments are block count, free blocks and available blocks. The internal figures
        // use the total (100) and the available count (30), not the free count.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 30);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 60, 50);
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, util.getTotalInternalMemorySize());
        assertEquals(30L * ShadowStatFs.BLOCK_SIZE, util.getAvailableInternalMemorySize());
        // External storage reports -1 until its state is mounted, then 50 available blocks.
        assertEquals(-1, util.getAvailableExternalMemorySize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, util.getAvailableExternalMemorySize());
        assertTrue(util.getTotalMemorySize() > 0);
        assertTrue(util.getAvailableMemory() >= 0);
        // The expected format is digits, then 0 or 1, then digits, separated by semicolons.
        assertTrue(MCGClientUtil.getSystemMemory().matches("\\d+;[01];\\d+"));

        // Steps are powers of 1024. 1536 bytes is 1.5K with one decimal, or 2K when the flag
        // rounds to a whole number; 2621440 is 2.5M.
        assertEquals("512B", util.formatFileSize(512, true));
        assertEquals("1.5K", util.formatFileSize(1536, false));
        assertEquals("2K", util.formatFileSize(1536, true));
        assertEquals("0B", util.formatFileSize(0, true));
        assertEquals("2.5M", util.formatFileSize(2621440, false));
        assertEquals("3G", util.formatFileSize(3L * 1073741824, true));

        // The level is scaled to a percentage: 30 of 200 gives 15.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 200));
        idle(Duration.ZERO);
        assertEquals(15, util.getBatterLevel());
        assertTrue(util.GetApkDbPath().endsWith("/lib/"));
    }

    @Test
    public void filesAndAssets() {
        // The file sits in directories the test never creates. Reading it first gives "", and
        // writing it must succeed.
        String path = new File(activity.getFilesDir(), "save/a/b.txt").getPath();
        assertEquals("", MCGClientUtil.ReadFile(path));
        assertTrue(MCGClientUtil.WriteFile(path, "存档 1"));
        assertEquals("存档 1", MCGClientUtil.ReadFile(path));
        byte[] png = util.getImage("bin/Data/splash.png");
        // The bytes come from the asset; 0x89 'P' 'N' 'G' is the PNG signature. A missing asset
        // gives an empty array.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals(0, util.getImage("bin/Data/none.png").length);
    }

    @Test
    public void restartApp2RelaunchesLauncher() {
        // Like RestartApplication, this relaunches the splash activity with CLEAR_TOP.
        util.restartApp2();
        Intent intent = nextStarted();
        assertEquals(SplashWelcomActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
