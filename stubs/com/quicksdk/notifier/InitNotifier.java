/* Stand-in for QuickSDK's InitNotifier: the answer the channel gives to init. */
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
