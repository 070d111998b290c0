/*
 * Requests the runtime permissions held in a static list against the Unity player's current
 * activity, and reports the outcome to a caller-supplied callback. requestDynamicPermissions
 * stores the callback in a static field and asks only for permissions not yet granted. The host
 * must forward the activity's permission result to onRequestPermissionsResult, which checks
 * request code 200 and reports either success or the denied subset. If nothing is missing, the
 * callback fires at once. Separate helpers check a single permission and report microphone and
 * camera access as "" or "lock".
 */
package com.gallano.comsdk.user;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static final int PERMISSION_REQUEST_CODE = 200; // 请求代码
    /**
     * Shared by all callers; its order is the order of the request, and addDynamicPermission
     * appends to it while skipping nulls and duplicates.
     */
    private static final List<String> DYNAMIC_PERMISSIONS = new ArrayList<>(); // 存储所有动态权限

    // 初始化动态权限列表
    static {
        DYNAMIC_PERMISSIONS.add(Manifest.permission.READ_PHONE_STATE);
        DYNAMIC_PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DYNAMIC_PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // 权限请求回调接口
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied(List<String> deniedPermissions);
    }

    /**
     * Holds the callback of the most recent request; a later call replaces it, so only the latest
     * caller hears the result.
     */
    private static PermissionCallback sPermissionCallback;

    /**
     * 动态请求所有必要的权限
     */
    public static void requestDynamicPermissions(PermissionCallback callback) {
        Activity activity = UnityPlayer.currentActivity;
        // Returns without calling the callback, so the caller gets no answer at all.
        if (activity == null) {
            Log.e("PermissionUtil", "requestDynamicPermissions: UnityPlayer.currentActivity is null");
            return;
        }

        // Stored before the request is sent, because the result arrives later through
        // onRequestPermissionsResult.
        sPermissionCallback = callback;

        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : DYNAMIC_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        // For example, if READ_PHONE_STATE is already granted, only the two storage permissions
        // are requested.
        if (!permissionsToRequest.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    permissionsToRequest.toArray(new String[0]),
                    PERMISSION_REQUEST_CODE
            );
        } else {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        }
    }

    /**
     * 处理权限请求结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with other request codes are ignored, so the activity's other permission
        // requests don't reach this callback.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            List<String> deniedPermissions = new ArrayList<>();
            List<String> grantedPermissions = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (sPermissionCallback != null) {
                // Success needs no denials and at least one grant; a cancelled dialog, which
                // yields empty arrays, reaches onPermissionDenied with an empty list.
                if (deniedPermissions.isEmpty() && !grantedPermissions.isEmpty()) {
                    sPermissionCallback.onPermissionGranted();
                } else {
                    sPermissionCallback.onPermissionDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * 添加新的动态权限
     */
    public static void addDynamicPermission(String permission) {
        if (permission != null && !DYNAMIC_PERMISSIONS.contains(permission)) {
            DYNAMIC_PERMISSIONS.add(permission);
        }
    }

    // 检查是否已授予指定权限
    public static boolean hasPermission(String permission) {
        Activity activity = UnityPlayer.currentActivity;
        // A missing activity counts as not granted.
        if (activity == null) return false;
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * API: 获取语音权限锁定状态
     */
    public static String getIsVoiceLock() {
        // "" means unlocked; "lock" is returned when RECORD_AUDIO is not granted or there is no
        // activity.
        return hasPermission(Manifest.permission.RECORD_AUDIO) ? "" : "lock";
    }

    /**
     * API: 获取摄像头权限锁定状态
     */
    public static String getIsCameraLock() {
        // Same rule as getIsVoiceLock, applied to CAMERA.
        return hasPermission(Manifest.permission.CAMERA) ? "" : "lock";
    }

}
