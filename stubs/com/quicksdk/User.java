/*
 * Stand-in for QuickSDK's User (a channel's sign-in service, not rebuilt here). Login signs in a
 * new guest account, logout signs it out, and each tells the game's notifier.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    private final Random random = new Random();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        UserInfo user = new UserInfo(String.valueOf(random.nextInt(1000000)), UUID.randomUUID().toString());
        System.out.println("QuickSDK User.login uid=" + user.getUID() + " token=" + user.getToken());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(user);
    }

    public void logout(Activity activity) {
        System.out.println("QuickSDK User.logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        System.out.println("QuickSDK User.setGameRoleInfo " + isCreate + " " + role);
    }
}
