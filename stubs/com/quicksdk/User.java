/*
 * Stand-in for QuickSDK's User (the channel's sign-in): not a sign-in service. login signs in a local
 * guest with an id and token made at that login; logout signs out; a role handed on is logged.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static User instance;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        UserInfo userInfo = new UserInfo("guest-" + UUID.randomUUID().toString().substring(0, 8), UUID.randomUUID().toString());
        Log.d(Sdk.TAG, "login uid=" + userInfo.getUID());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d(Sdk.TAG, "setGameRoleInfo isCreateRole=" + isCreateRole + ", " + roleInfo);
    }
}
