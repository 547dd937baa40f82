/* Stand-in for QuickSDK's SwitchAccountNotifier (a sign-in and billing SDK that is not rebuilt here). */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}
