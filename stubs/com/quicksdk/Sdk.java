/*
 * Stand-in for QuickSDK's Sdk (a channel's SDK, not rebuilt here): init succeeds, exit confirms,
 * and each lifecycle hook prints that it was called.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Reports success on the main thread after init has returned: the game registers its notifier after init. */
    public void init(Activity activity, String productCode, String productKey) {
        System.out.println("QuickSDK Sdk.init " + productCode + " " + productKey);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().getInitNotifier().onSuccess();
            }
        });
    }

    public void exit(Activity activity) {
        System.out.println("QuickSDK Sdk.exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    public void onCreate(Activity activity) {
        System.out.println("QuickSDK Sdk.onCreate");
    }

    public void onStart(Activity activity) {
        System.out.println("QuickSDK Sdk.onStart");
    }

    public void onResume(Activity activity) {
        System.out.println("QuickSDK Sdk.onResume");
    }

    public void onPause(Activity activity) {
        System.out.println("QuickSDK Sdk.onPause");
    }

    public void onStop(Activity activity) {
        System.out.println("QuickSDK Sdk.onStop");
    }

    public void onRestart(Activity activity) {
        System.out.println("QuickSDK Sdk.onRestart");
    }

    public void onDestroy(Activity activity) {
        System.out.println("QuickSDK Sdk.onDestroy");
    }

    public void onNewIntent(Intent intent) {
        System.out.println("QuickSDK Sdk.onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        System.out.println("QuickSDK Sdk.onActivityResult " + requestCode + " " + resultCode);
    }
}
