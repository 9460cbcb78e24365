/*
 * Writes info lines to Android's log under the Unity tag.
 */
package com.netease.tools;

import android.util.Log;

public class CommonUtil {
    private static final String TAG = "Unity";

    public static void LogInfo(String msg) {
        Log.i(TAG, msg);
    }
}
