/*
 * Stand-in for the host SDK UniSDK (not part of this project): its entry for Unity games. It finds
 * the game's activity through UnityPlayer.currentActivity by reflection, hence the exceptions that
 * getInst declares.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

public class SdkU3d {

    public static SdkMgr getInst() throws IllegalAccessException, NoSuchFieldException, ClassNotFoundException {
        Object activity = Class.forName("com.unity3d.player.UnityPlayer").getField("currentActivity").get(null);
        SdkMgr.getInst().setContext((Context) activity);
        return SdkMgr.getInst();
    }

    public static void init() {
        SdkMgr.getInst().init();
    }

    public static void destroyInst() {
        SdkMgr.destroy();
    }
}
