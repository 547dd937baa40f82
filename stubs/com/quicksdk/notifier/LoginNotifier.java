/* Stand-in for QuickSDK's LoginNotifier (a sign-in and billing SDK that is not rebuilt here). */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String message, String trace);

    void onCancel();
}
