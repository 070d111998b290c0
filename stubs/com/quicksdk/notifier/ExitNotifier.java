/* Stand-in for QuickSDK's ExitNotifier: the answer the channel gives to exit. */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
