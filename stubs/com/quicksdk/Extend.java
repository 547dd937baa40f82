/*
 * Stand-in for QuickSDK's Extend (a channel's SDK, not rebuilt here). The channel's settings are
 * system properties named "quicksdk." and the key; "channel" is "0" unless set.
 */
package com.quicksdk;

public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public String getExtrasConfig(String key) {
        return System.getProperty("quicksdk." + key, "channel".equals(key) ? "0" : null);
    }
}
