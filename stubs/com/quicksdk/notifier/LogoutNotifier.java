/* Stand-in for QuickSDK's LogoutNotifier: the answer the channel gives to logout. */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
