/*
 * Bridges a Unity game to the QuickSDK channel SDK. It forwards activity lifecycle events and
 * login, logout, payment and exit requests to the SDK, and passes the SDK's asynchronous results
 * back through MCGClientUserCallback and MCGClientIAPCallback. onCreateWithBundle registers the
 * result notifiers, and initSDK then starts the SDK with a product code and key read from manifest
 * meta-data. The current user's uid and token live in static SDKDataManager fields. The login and
 * switch-account notifiers write them, logout clears them, and isLogined, getUserId and
 * getSessionId read them.
 */
package com.gallano.comsdk.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.gallano.comsdk.JoinPlatform.AbUserPlatform;
import com.gallano.comsdk.JoinPlatform.MCGClientIAPCallback;
import com.gallano.comsdk.JoinPlatform.MCGClientUserCallback;
import com.gallano.comsdk.utils.MCGClientUtil;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

/**
 * Every SDK call here passes UnityPlayer.currentActivity, so each method depends on Unity having a
 * current activity at the moment it is called.
 */
public class SDKImplementUser extends AbUserPlatform {

    @Override
    public void onCreateWithBundle(Bundle savedInstanceState) {

        // The SDK's own onCreate runs after the base class setup. The notifiers are registered
        // afterwards, so they must be in place before initSDK triggers any initialisation result.
        super.onCreateWithBundle(savedInstanceState);
        // 渠道Sdk的初始化
        Sdk.getInstance().onCreate(UnityPlayer.currentActivity);

        // 设置初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // The game layer is told about success only through this callback. The SDK's own
                // message is not forwarded.
                MCGClientUserCallback.initSuccessCallback("initSuccess");
                Log.d("MCSDK", "SDK初始化成功");
            }

            @Override
            public void onFailed(String error, String msg) {
                // Error and trace are joined into one multi-line string, for example error "E1"
                // and msg "T" give the status header, then E1 under the error label, then T under
                // the trace label.
                String str = "初始化状态\n错误信息:\n" + error + "\ntrace:\n" + msg;
                Log.d("MCSDK", str);
                MCGClientUserCallback.initFailCallback(str);
            }
        });

        // 设置登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                // Uid and token are stored before the game is notified, so a game callback that
                // calls isLogined or getUserId already sees the new user.
                SDKDataManager.SdkPlayerId = userInfo.getUID();
                SDKDataManager.SdkToken = userInfo.getToken();
                MCGClientUserCallback.loginSuccessCallback("登陆成功");
                Log.d("MCSDK", "Login success, playerInfo: uid = " + userInfo.getUID());
            }

            @Override
            public void onCancel() {
                // A cancelled login only logs, so the game receives neither a success nor a
                // failure callback and must not wait on one.
                Log.d("MCSDK", "Login cancel.");
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.d("MCSDK", "Login failure.");
                // The SDK's error and msg are dropped, and the game only gets a fixed failure
                // text.
                MCGClientUserCallback.loginFailCallback("登录失败");
            }
        });

        // 设置登出回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Empty strings rather than null keep isLogined safe to call, because it calls
                // isEmpty on the uid, and make it return false after logout.
                SDKDataManager.SdkPlayerId = "";
                SDKDataManager.SdkToken = "";
                MCGClientUserCallback.logoutSuccessCallback("注销账号成功");
                Log.d("MCSDK", "logout success.");
            }

            @Override
            public void onFailed(String error, String msg) {
                MCGClientUserCallback.logoutFailCallback("注销账号失败");
                Log.d("MCSDK", "logout failure.");
            }
        });
        // A successful switch replaces the stored uid and token just as a login does. Cancel and
        // failure only log and leave the previous credentials in place.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo){
                SDKDataManager.SdkPlayerId = userInfo.getUID();
                SDKDataManager.SdkToken = userInfo.getToken();
                MCGClientUserCallback.accountSwitchSuccessCallback("切换账号成功");
                Log.d("MCSDK", "switch account success, playerInfo: uid = " + userInfo.getUID());
            }

            @Override
            public void onCancel() {
                Log.d("MCSDK", "switch account cancel.");
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.d("MCSDK", "switch account failure.");
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String productCode, String orderStatus){
                // orderId, productCode and orderStatus are not passed on, so the game learns only
                // that some purchase succeeded.
                MCGClientIAPCallback.paySuccessCallback("购买成功");
            }

            @Override
            public void onCancel(String orderId) {
                MCGClientIAPCallback.payCancelCallback("取消购买");
            }

            @Override
            public void onFailed(String orderId, String error, String msg) {
                // Only the SDK error code reaches the game, and msg is discarded.
                MCGClientIAPCallback.payFailCallback(error);
            }
        });
        // A successful channel exit ends the whole process. A failed exit is ignored, and the game
        // keeps running.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //游戏内执行退出部分
                System.exit(0);
            }

            @Override
            public void onFailed(String error, String msg) {
            }
        });
    }

    @Override
    public void initSDK() {
        // Product code and key come from the application's manifest meta-data, so both
        // QC_Product_Code and QC_Product_Key must be declared there.
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = applicationInfo.metaData;
            // The prefix is stripped from each meta-data value's string form, so a stored value of
            // "value=123" becomes "123", and a value without the prefix is used unchanged.
            String valuePrefix = "value=";

            // 商户编号
            String cpCode = data.get("QC_Product_Code").toString().replace(valuePrefix, "");

            // 商户密钥
            String productKey = data.get("QC_Product_Key").toString().replace(valuePrefix, "");
            // Only the product code is logged, and the key stays out of the log.
            Log.i("MCSDK", "productCode = (" + cpCode + ")");


            // Initialisation reports back asynchronously through the InitNotifier set in
            // onCreateWithBundle.
            Sdk.getInstance().init(UnityPlayer.currentActivity, cpCode, productKey);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, init is never called and neither init callback fires.
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        // The lifecycle methods below each forward one activity event to the SDK with the current
        // activity. The empty overrides give the SDK nothing for those events.
        Sdk.getInstance().onRestart(UnityPlayer.currentActivity);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(UnityPlayer.currentActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {}

    @Override
    public void hideToolbar() {

    }

    @Override
    public void showToolBar() {

    }

    @Override
    public void onResume() {

        Sdk.getInstance().onResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(UnityPlayer.currentActivity);
    }

    @Override
    public void pause() {

    }

    @Override
    public void login() {
        User.getInstance().login(UnityPlayer.currentActivity);
    }

    @Override
    public void login(JSONObject json) {
        // The JSON argument is ignored, so this behaves exactly like login(), and the result
        // arrives through the LoginNotifier.
        User.getInstance().login(UnityPlayer.currentActivity);
    }

    ///实时判断当前玩家是否已经登录
    @Override
    public boolean isLogined() {
        // Login state is derived only from the stored uid: non-empty after a login or switch
        // success, empty after a logout success.
        return !SDKDataManager.SdkPlayerId.isEmpty();

    }
    @Override
    public String getSessionId() {

        // The session id handed to the game is the SDK token from the last login or switch.
        return SDKDataManager.SdkToken;
    }
    @Override
    public String getUserId() {
        return SDKDataManager.SdkPlayerId;
    }

    ///登出
    @Override
    public void logout() {
        // The outcome is reported asynchronously through the LogoutNotifier, which also clears the
        // stored credentials.
        User.getInstance().logout(UnityPlayer.currentActivity);
    }
    ///退出游戏
    @Override
    public void exit() {
        ///方式一: 使用quicksdk的退出接口
        // 通过 QuickSDK.getInstance().isShowExitDialog() 可以获取到渠道退出框的配置类型.
        // (true, 使用渠道返回的退出框; false, 使用游戏自己的退出框)
        if (QuickSDK.getInstance().isShowExitDialog()) {
            // With the channel's own dialog, a confirmed exit reaches the ExitNotifier, whose
            // success path calls System.exit.
            Sdk.getInstance().exit(UnityPlayer.currentActivity);
        } else {
            /// 方式二: 使用自己的退出框.
            new AlertDialog.Builder(UnityPlayer.currentActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button exits. The cancel button has no listener and
                            // just dismisses the dialog.
                            Sdk.getInstance().exit(UnityPlayer.currentActivity);
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }
    ///切换账号
    @Override
    public void accountSwitch() {

        // Switching is done as a plain logout, so the game gets logoutSuccessCallback here rather
        // than accountSwitchSuccessCallback, and it must log in again itself.
        logout();
    }

    ///获取游戏渠道号
    @Override
    public String getGameChannelId() {

        // No channel id is known at this level, so an empty string is returned.
        return "";
    }
    /// 获取游戏id
    @Override
    public String getGameId() {return "";}

    ///上传用户当前数据
    @Override
    public void SubmitData(JSONObject json){
        // Role data is sent to the SDK synchronously. Exceptions are caught inside upLoadUserData
        // and never reach the caller.
        upLoadUserData(json);
    }

    @Override
    public String extFunc(String action , JSONObject json) {
        String s = "";
        // An unknown action falls through and returns "". Of the known actions, getIsVoiceLock
        // returns PermissionUtil's value, shieldUserPrivateProtocolAutoPopup always returns "0",
        // and callX7Shop returns "".
        switch (action) {
            case "getIsVoiceLock":
                s = PermissionUtil.getIsVoiceLock();
            break;
            case "callX7Shop":
                CallX7Shop(json);
            break;
            case "shieldUserPrivateProtocolAutoPopup":
                s = "0";
                break;
        }
        return s;
    }


    private void CallX7Shop(JSONObject json) {}

    private void upLoadUserData(JSONObject json) {
        // A null payload is logged and nothing is sent to the SDK.
        if (json == null) {
            Log.e("MCSDK", "upLoadUserData: json is null");
            return;
        }


        try {
            MCGClientUtil jsonUtil = MCGClientUtil.getInstance();
            String dataType = jsonUtil.getStringFromJson(json, "Data_Type", "");
            // The role is reported as new only when Data_Type is exactly "Create_Role". Any other
            // type, or a missing one, reports an existing role.
            boolean isNewRole = "Create_Role".equals(dataType);

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // Each field falls back to a fixed default when the key is absent, so a sparse payload
            // still yields a complete GameRoleInfo, for example server "1" and level "1".
            gameRoleInfo.setServerID(jsonUtil.getStringFromJson(json, "Server_Id",  "1"));
            gameRoleInfo.setServerName(jsonUtil.getStringFromJson(json, "Server_Name", "DefaultServer"));
            gameRoleInfo.setGameRoleName(jsonUtil.getStringFromJson(json, "Role_Name", "DefaultRole"));
            gameRoleInfo.setGameRoleID(jsonUtil.getStringFromJson(json, "Role_Id", "0"));
            gameRoleInfo.setGameBalance(jsonUtil.getStringFromJson(json, "Role_Balance", "0"));
            gameRoleInfo.setVipLevel(jsonUtil.getStringFromJson(json, "VIP_Level", "0"));
            gameRoleInfo.setGameUserLevel(jsonUtil.getStringFromJson(json, "Role_Level", "1"));
            gameRoleInfo.setPartyName(jsonUtil.getStringFromJson(json, "Family_Name", "无"));
            // The default creation time is in seconds, because the millisecond clock is divided by
            // 1000, so 12345678 ms becomes "12345".
            gameRoleInfo.setRoleCreateTime(jsonUtil.getStringFromJson(json, "Role_CreateTime", String.valueOf(System.currentTimeMillis() / 1000L)));
            gameRoleInfo.setPartyId(jsonUtil.getStringFromJson(json, "Family_Id", "0"));
            gameRoleInfo.setGameRoleGender(jsonUtil.getStringFromJson(json, "Role_Sex", "男"));
            gameRoleInfo.setGameRolePower(jsonUtil.getStringFromJson(json, "Role_Power", "0"));
            gameRoleInfo.setPartyRoleId(jsonUtil.getStringFromJson(json, "Family_Role_Id", "0"));
            gameRoleInfo.setPartyRoleName(jsonUtil.getStringFromJson(json, "Family_Role_Name", "无"));
            gameRoleInfo.setProfessionId(jsonUtil.getStringFromJson(json, "Role_Job_Id", "0"));
            gameRoleInfo.setProfession(jsonUtil.getStringFromJson(json, "Role_Job_Name", "0"));
            gameRoleInfo.setFriendlist(jsonUtil.getStringFromJson(json, "Friend_List", "无"));
            // Without a current activity the role info is built but never submitted.
            if (UnityPlayer.currentActivity != null) {
                User.getInstance().setGameRoleInfo(UnityPlayer.currentActivity, gameRoleInfo, isNewRole);
                Log.d("MCSDK", "upLoadUserData: User data uploaded successfully");
            } else {
                Log.e("MCSDK", "upLoadUserData: UnityPlayer.currentActivity is null");
            }
        } catch (Exception e) {
            // Any exception from reading the JSON or from the SDK call is logged with its stack
            // trace and then swallowed.
            Log.e("MCSDK", "upLoadUserData: Exception occurred while uploading user data", e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded so that SDK screens opened for login or payment can
        // finish their flows.
        Sdk.getInstance().onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
    }
    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {}
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Permission results go to PermissionUtil, which also supplies the getIsVoiceLock value
        // used in extFunc.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    ///生命周期
    @Override
    public void onCreate() {

    }
}
