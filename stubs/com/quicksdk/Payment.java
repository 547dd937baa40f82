/*
 * Stand-in for QuickSDK's Payment (a channel's billing service, not rebuilt here). It takes no
 * money and calls no callback URL: every order is answered unpaid.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        System.out.println("QuickSDK Payment.pay " + order + " " + role);
        System.out.println("QuickSDK Payment unpaid " + order.getCpOrderID());
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "");
    }
}
