/*
 * Stand-in for the host SDK UniSDK's advertising tracker (not part of this project): it prints
 * each event that the game tracks.
 */
package com.netease.advertSdk.base;

import android.app.Activity;

import java.util.Map;

public class AdvertMgr {
    private static final AdvertMgr sInstance = new AdvertMgr();

    public static AdvertMgr getInst() {
        return sInstance;
    }

    public void init(Activity activity) {
        System.out.println("UniSDK <- AdvertMgr.init " + activity.getClass().getSimpleName());
    }

    public void trackEvent(String event, Map<String, String> extra, Map<String, String> channelExtra) {
        System.out.println("UniSDK <- AdvertMgr.trackEvent " + event + " " + extra);
    }
}
