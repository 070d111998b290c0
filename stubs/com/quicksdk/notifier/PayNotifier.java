/* Stand-in for QuickSDK's PayNotifier: the answer that billing gives to a payment. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String productCode, String orderStatus);

    void onCancel(String orderId);

    void onFailed(String orderId, String error, String msg);
}
