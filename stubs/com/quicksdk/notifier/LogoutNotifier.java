/* Stand-in for QuickSDK's LogoutNotifier (a sign-in and billing SDK that is not rebuilt here). */
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
