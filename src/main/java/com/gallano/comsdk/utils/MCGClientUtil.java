/*
 * Connects a Unity game to Android services. A single shared instance gives the game device,
 * storage, memory, network, battery and package details, along with file helpers, clipboard,
 * restart, web-view and crash-report calls. The three calls that show UI (ShowMessage,
 * setNetworkMethod and InstallAPK) each post a numbered message to a Handler built in init. That
 * handler dispatches the message to the static instance on the looper of the thread that ran init,
 * so init must run first on a thread with a looper. init also registers a battery receiver that
 * keeps the static BatteryLevel current. GetSystemInfo(1) only returns an identifier once
 * isUserAgreed is true, and its last fallback is a random UUID persisted under external storage.
 */
package com.gallano.comsdk.utils;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.MCWebView;
import com.gallano.comsdk.MResource;
import com.gallano.comsdk.MainActivity;
import com.tencent.bugly.agent.GameAgent;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.UUID;

public class MCGClientUtil {
    /**
     * When true, getSplashShowTime returns "" without reading any resources.
     */
    public static boolean isShowSplashView;

    /**
     * Payload object for handler messages. For an install request, the message field carries the
     * APK file path and the other fields are empty.
     */
    class AlertVO {
        /// <summary>
        /// 对话框标题
        /// </summary>
        public String title;
        /// <summary>
        /// 对话框内容
        /// </summary>
        public String message;
        /// <summary>
        /// 游戏对象
        /// </summary>
        public String CallObj;
        /// <summary>
        /// 回调函数
        /// </summary>
        public String CallBack;

        public AlertVO(String title, String message, String callObj, String callBack) {
            super();
            this.title = title;
            this.message = message;
            CallObj = callObj;
            CallBack = callBack;
        }
    }

    /**
     * Reports web view support unconditionally; it does not check whether MCWebView can actually
     * be started.
     */
    public boolean hasWebView() {
        return true;
    }

    private static final int ERROR = -1;

    private static MCGClientUtil mcUtil = null;

    /**
     * Lazily creates the shared instance on first call. The handler dispatches to mcUtil rather
     * than to the object it was built on, so init should be called on the instance returned here.
     */
    public static MCGClientUtil getInstance() {
        if (mcUtil == null) {
            mcUtil = new MCGClientUtil();
        }
        return mcUtil;
    }

    /**
     * Location of the cached app UUID, under an mcsdk folder at the root of external storage.
     * getAppUUID reads and writes it through ReadFile and WriteFile.
     */
    private static String appidPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "mcsdk" + File.separator + "appidcache";

    /**
     * Stays null until init runs. InstallAPK, ShowMessage and setNetworkMethod all dereference it.
     */
    private Handler mHandler;

    private TelephonyManager telephonyManager = null;

    /**
     * Battery percentage written by the receiver registered in init. It reads 1 until the first
     * battery broadcast arrives.
     */
    public static int BatteryLevel = 1;

    /**
     * Each call builds a fresh handler and registers another battery receiver; the telephony
     * manager is only fetched while it is still null.
     */
    public void init() {
        if (telephonyManager == null) {
            try {
                // If this lookup fails, the error is logged and the field stays null, but init
                // still goes on to build the handler and receiver.
                telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                Log.e("init-error", e.getMessage());
            }
        }
        initHander();
        initBatteryListener();
    }

    public int getBatterLevel() {
        return BatteryLevel;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state right away; BatteryLevel is set without waiting for a change.
     */
    private void initBatteryListener() {
        // 电池电量，数字
        BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // A missing extra comes back as -1 and is skipped, and scale > 0 prevents division
                // by zero. Example: level 45 and scale 50 give 45*100/50 = 90.
                if (level >= 0 && scale > 0) {
                    BatteryLevel = (level * 100) / scale;
                }
            }
        };
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        UnityPlayer.currentActivity.registerReceiver(mBatInfoReceiver, batteryFilter);
    }

    /**
     * Message codes: 0 shows an alert, 1 prompts for network settings, 2 starts an APK install.
     * Any other code is ignored.
     */
    private void initHander() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        mcUtil.handleShowMessage(msg);
                        break;
                    case 1:
                        mcUtil.handleSetWorkNet();
                        break;
                    case 2:
                        mcUtil.handle_install(msg);
                        break;
                }
            }
        };
    }

    /**
     * Each button reports back to Unity by calling the method named in CallBack on the object
     * named in CallObj, with "CANCEL" or "OK". Dismissing the dialog without pressing a button
     * sends nothing.
     */
    private void handleShowMessage(Message msg) {
        final AlertVO vo = (AlertVO) msg.obj;
        new AlertDialog.Builder(UnityPlayer.currentActivity)
                .setTitle(vo.title).setMessage(vo.message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage(vo.CallObj, vo.CallBack, "CANCEL");
                    }
                }).setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UnityPlayer.UnitySendMessage(vo.CallObj, vo.CallBack, "OK");
            }
        }).create()
                .show();
    }

    // 读文本文件
    public static String ReadFile(String filePath) {
        // Returns "" when the file is missing or cannot be read, so an empty file and a failure
        // look the same. getAppUUID relies on this to treat an absent cache as having no UUID.
        // Bytes are decoded with the platform default charset.
        String read = "";
        File file = new File(filePath);
        FileInputStream fis = null;
        try {
            // 文件解码
            byte[] buf = new byte[1024];
            StringBuffer sb = new StringBuffer();
            fis = new FileInputStream(file);
            int len;
            while ((len = fis.read(buf)) != -1) {
                sb.append(new String(buf, 0, len));
            }
            read = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return read;
    }

    // 写文本文件
    public static boolean WriteFile(String filePath, String values) {
        // Creates missing parent folders and the file first. If creation fails, the error is only
        // logged and the write is still attempted. FileOutputStream truncates existing content, so
        // the file ends up holding exactly values. Returns true only when the write succeeds.
        File file = new File(filePath);
        if (!file.exists()) {
            File dir = new File(file.getParent());
            try {
                dir.mkdirs(); //连续创建多级文件夹
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(values.getBytes());
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a prompt offering to open the device's wireless settings. Cancel simply dismisses the
     * dialog.
     */
    public void handleSetWorkNet() {
        new AlertDialog.Builder(UnityPlayer.currentActivity)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = null;
                                // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                } else {
                                    intent = new Intent();
                                    ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                                    intent.setComponent(component);
                                    intent.setAction("android.intent.action.VIEW");
                                }
                                UnityPlayer.currentActivity.startActivity(intent);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The path in vo.message is treated as an APK; a path that does not exist is ignored with no
     * feedback to the caller.
     */
    public void handle_install(Message msg) {
        final AlertVO vo = (AlertVO) msg.obj;
        File file = new File(vo.message);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(MainActivity.m_currActivity, MainActivity.m_Context.getPackageName() + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // FLAG_ACTIVITY_NEW_TASK, set above, lets the installer start from the context stored in
        // MainActivity.
        MainActivity.m_Context.startActivity(intent);
    }

    // 软件重启
    public void restartApp2() {
        // Relaunches the package's launcher activity with CLEAR_TOP in the same process; nothing
        // is exited or killed.
        Intent intent = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果APP跳转首页框架是清空的FLAG_ACTIVITY_CLEAR_TOP
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * 重新启动android项目
     */
    public void restartApp() {
        // Restarts by scheduling the launcher intent through AlarmManager and then exiting the
        // process. The alarm is registered with the system, so it survives the exit.
        Intent intent = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName());

        PendingIntent restartIntent = PendingIntent
                .getActivity(UnityPlayer.currentActivity.getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_ONE_SHOT);
        // 退出程序
        AlarmManager mgr = (AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device. The one-shot PendingIntent fires
        // once, about 1000 ms after this call.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        // The exit must come after mgr.set; otherwise the process would end before any relaunch is
        // scheduled.
        System.exit(0);
    }

    /**
     * Logs the message and the app's package, resource and cache paths under separate tags.
     */
    public void shoss(String temp) {
        Log.e("error", temp);
        Log.e("path1", UnityPlayer.currentActivity.getPackageCodePath());
        Log.e("path2", UnityPlayer.currentActivity.getPackageResourcePath());

        Log.e("path311", UnityPlayer.currentActivity.getCacheDir().toString());
        Log.e("path312", UnityPlayer.currentActivity.getExternalCacheDir().toString());
    }

    // 获取apk 数据文件夹路径
    public String GetApkDbPath() {
        // The parent of the cache directory is the app's data directory, so this returns that
        // directory with "/lib/" appended.
        return UnityPlayer.currentActivity.getCacheDir().getParentFile().toString() + "/lib/";
    }

    //安卓安装APK
    public void InstallAPK(String filePath) {
        // Reuses AlertVO purely as a carrier, with the file path in the message field, which
        // handle_install reads back. Requires init to have created mHandler.
        Message msg = mHandler.obtainMessage(2);
        msg.obj = new AlertVO("", filePath, "", "");
        mHandler.sendMessage(msg);
    }

    // 用于显示对话框
    public void ShowMessage(String title, String msg, String callObj, String callBack) {
        // The dialog itself is built later on the handler's looper thread by handleShowMessage.
        Message m = mHandler.obtainMessage(0);
        m.obj = new AlertVO(title, msg, callObj, callBack);
        mHandler.sendMessage(m);
    }

    // 用于设置网络
    public void setNetworkMethod() {
        // Code 1 carries no payload; handleSetWorkNet does not read msg.
        Message msg = mHandler.obtainMessage(1);
        msg.obj = null;
        mHandler.sendMessage(msg);
    }

    /**
     * 获取系统信息
     *
     * @param sFlag 类型 1：获取设备标识 2:获取型号  3：获取系统版本
     */
    public String GetSystemInfo(int sFlag) {
        // Flag 1 returns an identifier, 2 the device model, 3 the OS release. Any other flag, an
        // exception, or flag 1 while isUserAgreed is false returns "".
        String vResult = "";
        Log.d("MCSDK", "isUserAgreed: " + isUserAgreed + "sFlag: " + sFlag);
        try {
            switch (sFlag) {
                case 1: {
                    if (isUserAgreed) {
                        vResult = getUUID();
                    }
                    break;
                }
                case 2:
                    vResult = android.os.Build.MODEL;
                    break;
                case 3:
                    vResult = android.os.Build.VERSION.RELEASE;
                    break;
            }
        } catch (Exception e) {
            Log.e("MCSDK", e.getMessage());
        }
        return vResult;
    }

    /**
     * Checks identifier sources in order and returns the first non-empty one. The final fallback
     * is the app UUID persisted on external storage.
     */
    private String getUUID() {
        //imei
        try {
            String imei = "";
            if (!TextUtils.isEmpty(imei)) {
                return "";
            }
        } catch (Exception e) {
            Log.d("MCSDK", "get IMEI error: " + e.getMessage());
        }
        //OAID
        String oaid = getOAID();
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        //AndroidID
        String androidID = getAndroidID();
        if (!TextUtils.isEmpty(androidID)) {
            return androidID;
        }
        //UUID存储在内部存储卡里
        return getAppUUID();
    }

    /**
     * If the cache file reads as empty, a new random UUID is generated and written back.
     * WriteFile's result is ignored, so if that write fails the next call produces a different
     * UUID.
     */
    private String getAppUUID() {
        String uuid = ReadFile(appidPath);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            WriteFile(appidPath, uuid);
        }
        return uuid;
    }

    private String getAndroidID() {
        String androidId = "";
        return androidId;
    }

    private String getOAID() {
        return "";
    }

    /**
     * 获取 MAC 地址，固定返回 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    /**
     * MEDIA_MOUNTED means external storage is present and both readable and writable.
     */
    public boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取手机内部剩余存储空间
     */
    public long getAvailableInternalMemorySize() {
        // Free space on the data partition is available blocks times block size. Example:
        // 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes. Returns 0 on any exception.
        long availableSize;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSize = availableBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return availableSize;
    }

    /**
     * 复制字符串到剪切板
     *
     * @param text
     */
    public void copyToClipy(String text) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Uses the plain-text setText form, so the previous clipboard content is replaced. Any
            // failure, including a null service, is caught and only logged.
            cmb.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取手机内部总的存储空间
     */
    public long getTotalInternalMemorySize() {
        // Same calculation as the available-size method but with the total block count; also
        // returns 0 on failure.
        long totalSize;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            totalSize = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return totalSize;
    }

    /**
     * 获取手机外部可用空间大小
     */
    public long getAvailableExternalMemorySize() {
        // Two distinct failure values: -1 when external storage is not mounted, and 0 when the
        // StatFs query throws.
        long availableSize;
        try {
            if (externalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                availableSize = availableBlocks * blockSize;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return availableSize;
    }

    /**
     * 获取手机sim卡类型
     */
    public String GetSimType() {
        // Returns the SIM operator code from TelephonyManager. "0" is returned only when that call
        // gives null; an exception from the service is not caught here.
        String res = "0";

        TelephonyManager tm = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm.getSimOperator();
        if (op != null) {
            res = op;
        }
        return res;
    }

    /**
     * 获取当前网络类型 0-无网络 1-wifi  2-2G   3-3G   4-4G
     */
    public String GetNetworkState() {
        // Result codes: "0" for no usable network, "1" for Wi-Fi, and "2", "3" or "4" for 2G, 3G
        // or 4G mobile data.
        String netState = "0";

        ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return netState;
        }

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return netState;
        }

        //优先判断wifi状态
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked first, so a connected or connecting Wi-Fi network reports "1" even when
        // another network is the active one.
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    netState = "1";
                    return netState;
                }
            }
        }

        //再判断移动数据
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null) {
            NetworkInfo.State state = mobileInfo.getState();
            String strSubTypeName = mobileInfo.getSubtypeName();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    // The generation is taken from the active network's subtype, not from
                    // mobileInfo.
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netState = "2";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netState = "3";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netState = "4";
                            break;
                        default:
                            // Subtypes not listed above count as 3G only when their name is
                            // TD-SCDMA, WCDMA or CDMA2000, ignoring case. Any other connected
                            // subtype leaves "0".
                            if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                netState = "3";
                            }
                            break;
                    }
                }
            }
        }

        return netState;
    }

    /**
     * 获取手机系统的总内存
     */
    public long getTotalMemorySize() {
        long totalSize = 0;
        // Only the first line of /proc/meminfo is parsed. Example: "MemTotal:  3809188 kB" loses
        // all non-digits to give 3809188, times 1024 = 3,900,608,512 bytes. If "MemTotal:" is
        // missing, indexOf gives -1 and substring throws, so the method returns 0.
        try (FileReader fr = new FileReader("/proc/meminfo")) {
            BufferedReader br = new BufferedReader(fr, 2048);
            String memoryLine = br.readLine();
            memoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));
            // Closing the BufferedReader also closes fr; try-with-resources then closes fr again,
            // which is harmless.
            br.close();
            totalSize = Integer.parseInt(memoryLine.replaceAll("\\D+", "")) * 1024L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return totalSize;
    }

    /**
     * 获取手机系统的可用内存
     */
    public long getAvailableMemory() {
        // availMem is the system-wide available RAM in bytes as reported by ActivityManager;
        // returns 0 on any exception.
        long memorySize;
        try {
            ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            memorySize = mi.availMem;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return memorySize;
    }

    /**
     * "#0" rounds to a whole number and "#0.#" keeps at most one decimal. Both are shared statics
     * used by formatFileSize.
     */
    private static DecimalFormat fileIntegerFormat = new DecimalFormat("#0");
    private static DecimalFormat fileDecimalFormat = new DecimalFormat("#0.#");

    /**
     * 自动转换单位
     *
     * @param size
     * @param isInteger
     */
    public String formatFileSize(long size, boolean isInteger) {
        // Thresholds are 1024, 1048576 (1024²) and 1073741824 (1024³). Example: 1536 gives "1.5K"
        // with decimals, or "2K" as an integer because the default half-even rounding takes 1.5 to
        // 2. A negative size fails the first test and lands in the K branch, e.g. -2048 becomes
        // "-2K".
        DecimalFormat df = isInteger ? fileIntegerFormat : fileDecimalFormat;
        String fileSizeString;
        if (size < 1024 && size >= 0) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取android系统剩余运行内存
     */
    public static String getSystemMemory() {
        // Builds "available;low;threshold", with both sizes in MiB via >> 20 and low as 1 or 0.
        // Example: availMem 2147483648 with threshold 268435456 and no low-memory flag gives
        // "2048;0;256". Returns "" on failure. Unlike most methods here it uses
        // MainActivity.m_Context.
        String result = "";

        try {
            ActivityManager activityManager = (ActivityManager) MainActivity.m_Context.getSystemService(Context.ACTIVITY_SERVICE);//activityManager
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);//mi.availMem; 当前系统的可用内存

            result = String.valueOf(memoryInfo.availMem >> 20);
            if (memoryInfo.lowMemory) {
                result += ";1";//低于阀值
            } else {
                result += ";0";//高于阀值
            }

            //长，占用RAM超过这个时，后台的entry会被杀掉
            result += ";" + String.valueOf(memoryInfo.threshold >> 20);

        } catch (Exception e) {
            Log.e("GetSystemMemory", e.toString());
        }

        return result;
    }

    /**
     * 获取渠道ID
     */
    public String getClientId() {
        String res = "0";
        return res;
    }

    /**
     * 获取手机型号
     */
    public String getPhoneModel() {
        try {
            return android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取系统版本号
     */
    public String getOSVersion() {
        try {
            return android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Loads an asset by relative path and re-encodes it as PNG. PNG is lossless, so the quality
     * value of 100 has no effect. If decoding yields null, compress throws; that exception is
     * caught like any I/O error and an empty array is returned.
     */
    public byte[] getImage(String url) {
        AssetManager am = UnityPlayer.currentActivity.getResources().getAssets();
        try {
            InputStream is = am.open(url);
            // 从assets中加载图片
            Bitmap bm = BitmapFactory.decodeStream(is);
            // The stream is closed only on success; if decodeStream throws, it stays open.
            is.close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 100, output);
            return output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public String getAppPackageName() {
        String value = "";
        try {
            value = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getBaseContext().getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getAppName() {
        String value = "";
        try {
            // If the app label is not a string resource, labelRes is 0 and getString throws. The
            // exception is caught and "" is returned.
            int labelRes = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getBaseContext().getPackageName(), 0).applicationInfo.labelRes;
            value = UnityPlayer.currentActivity.getBaseContext().getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null on failure, unlike the neighbouring getters, which return "" or "0".
     */
    public String getVersionName() {
        String value = "";
        try {
            value = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getBaseContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return value;
    }

    public String getVersionCode() {
        String value = "0";
        try {
            int code = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getBaseContext().getPackageName(), 0).versionCode;
            value = code + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * finish() runs on the calling thread while a background thread starts the launcher activity
     * with CLEAR_TOP. That thread then kills the whole process right after startActivity returns.
     */
    public void restartApplication() {
        try {
            Log.d("MCSDK", "-============Reboot");
            Thread mThread = new Thread() {
                @Override
                public void run() {
                    Intent mStartActivity = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(UnityPlayer.currentActivity.getBaseContext().getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 如果APP跳转首页框架是清空的FLAG_ACTIVITY_CLEAR_TOP
                    UnityPlayer.currentActivity.startActivity(mStartActivity);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };
            mThread.start();
            UnityPlayer.currentActivity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有已安装app的信息
     */
    public String getAllAppInfo() {
        // Each app is added as
        // "label,package,firstInstallTime,lastUpdateTime,apkSizeBytes,versionName,versionCode|".
        // Times are epoch milliseconds and the size is the length of the APK file. An exception
        // ends the loop, but the entries built so far are still returned.
        String resultInfo = "";
        try {
            PackageManager pManager = UnityPlayer.currentActivity.getPackageManager();
            for (PackageInfo pinfo : pManager.getInstalledPackages(0)) {
                String sourceDir = pinfo.applicationInfo.sourceDir;
                File file = new File(sourceDir);
                long pkgSize = file.length();
                resultInfo = resultInfo + (String) pManager.getApplicationLabel(pinfo.applicationInfo) + ",";
                resultInfo = resultInfo + pinfo.applicationInfo.packageName + ",";
                resultInfo = resultInfo + pinfo.firstInstallTime + ",";
                resultInfo = resultInfo + pinfo.lastUpdateTime + ",";
                resultInfo = resultInfo + pkgSize + ",";
                resultInfo = resultInfo + pinfo.versionName + ",";
                resultInfo = resultInfo + pinfo.versionCode;
                resultInfo = resultInfo + "|";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultInfo;
    }

    /**
     * 打开webview
     */
    public boolean openWebView(String url) {
        // The URL goes to MCWebView in the "MCGAMEWEBURL" extra. The method returns true once
        // startActivity is called, whether or not the page loads.
        Intent intent = new Intent();
        intent.putExtra("MCGAMEWEBURL", url);
        intent.setClass(MainActivity.m_Context, MCWebView.class);
        UnityPlayer.currentActivity.startActivity(intent);
        return true;
    }

    /**
     * 关闭webview
     */
    public void closeWebView() {
        // Relies on MCWebView keeping a static reference to its open instance; does nothing when
        // none is open.
        if (MCWebView.mcWebView == null) {
            return;
        }
        MCWebView.mcWebView.finish();
    }

    //上报js异常(bugly)
    public void putLogRecord(String errorName, String errorReason, String errorStackTrace) {
        // Logs the report locally and then forwards the three strings to GameAgent.postException
        // with a fixed category value.
        Log.d("MCSDK", "putLogRecord-----------, name = " + errorName + ", reason = " + errorReason + ", stackTrace = " + errorStackTrace);
        GameAgent.postException(4, errorName, errorReason, errorStackTrace, false);
    }

    //上报roleid(bugly)
    public void setLogUser(String roleid) {
        Log.d("MCSDK", "setLogUser--------- name = " + roleid);
        // Sets the user id that GameAgent attaches to later reports.
        GameAgent.setUserId(roleid);
    }

    /**
     * Gate for GetSystemInfo(1). While false, that call returns "" and no identifier is read or
     * generated.
     */
    public static boolean isUserAgreed = false;

    /**
     * 设置屏幕亮度
     *
     * @param brightness
     */
    public void SetScreenBrightness(final float brightness) {
        // Window attributes are changed through runOnUiThread because they must be set on the UI
        // thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = UnityPlayer.currentActivity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // A negative input sets -1, which hands control back to the system brightness
                // setting.
                if (brightness < 0) {
                    lp.screenBrightness = -1;
                } else {
                    int maxSystemBrightness = 100;
                    try {
                        maxSystemBrightness = Settings.System.getInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The input is scaled by the system brightness setting over 255, or by 100 if
                    // the setting is missing, then clamped to [0.02, 1.0]. Example: input 0.5 with
                    // setting 102 gives 0.2. Input 0.01 with setting 100 gives about 0.0039, which
                    // is raised to 0.02.
                    float screenBrightness = brightness * maxSystemBrightness / 255;
                    if (screenBrightness > 1.0f) {
                        screenBrightness = 1.0f;
                    }
                    if (screenBrightness < 0.02f) {
                        screenBrightness = 0.02f;
                    }
                    lp.screenBrightness = screenBrightness;
                }
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 获取启动闪屏时长
     */
    public String getSplashShowTime() {
        // Returns the splash duration only when no splash has been shown, the
        // use_main_activity_splash resource is "1", and splash_millisecond is a positive number;
        // otherwise it returns "". Example: "1500" returns "1500", while "0" returns "".
        if (isShowSplashView) {
            return "";
        }
        String useMainActivitySplash = "0";
        String millisecond = "";
        try {
            useMainActivitySplash = MResource.getStringByName("use_main_activity_splash");
            millisecond = MResource.getStringByName("splash_millisecond");
        } catch (Exception e) {
            return "";
        }

        if (!useMainActivitySplash.equals("1")) {
            return "";
        }

        if (millisecond.equals("")) {
            return "";
        }

        if (Long.valueOf(millisecond) <= 0L) {
            return "";
        }

        return millisecond;
    }

    /**
     * Returns defValue for a null json or key, a missing key, a null value, or a value whose
     * toString is empty. Otherwise it returns that string. Example: {"a":5} with key "a" gives
     * "5", while {"a":""} gives defValue.
     */
    public String getStringFromJson(JSONObject json, String key, String defValue) {
        if (json == null || key == null) {
            return defValue;
        }
        String stringValue = defValue;
        try {
            if (json.containsKey(key)) {
                Object value = json.get(key);
                if (value != null) {
                    stringValue = value.toString();
                    if (stringValue.isEmpty()) {
                        stringValue = defValue;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("MCSDK", "getStringFromJson: Exception occurred while getting value for key: " + key, e);
            return defValue;
        }
        return stringValue; // 返回最终的结果
    }
}
