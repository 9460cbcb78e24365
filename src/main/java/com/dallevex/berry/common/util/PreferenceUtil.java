/*
 * Every accessor opens the same private preferences file through the global context, so
 * ArkValue.gContext must be set before any call. Writes use apply, which updates memory at once
 * and writes to disk in the background.
 */
package com.dallevex.berry.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.auk.ArkValue;

import java.util.UUID;

/**
 * The live SDK's values kept across starts, in the app's preferences.
 */
public class PreferenceUtil {
    private static final String NAME = "hyberry";

    private static SharedPreferences prefs() {
        return ArkValue.gContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getIsForbidUdbLog() {
        return prefs().getBoolean("forbid_udb_log", false);
    }

    /** The stream resolution level that the user chose, 2 until then. */
    public static int getResolution(long uid) {
        // Kept per user: uid 42 reads the key resolution_42, so several users on one device keep
        // separate choices.
        return prefs().getInt("resolution_" + uid, 2);
    }

    public static void setResolution(long uid, int level) {
        prefs().edit().putInt("resolution_" + uid, level).apply();
    }

    public static void setLiveTitle(String title) {
        prefs().edit().putString("live_title", title).apply();
    }

    /** This install's device id, made once. */
    public static String getGuid() {
        String guid = prefs().getString("guid", null);
        if (guid == null) {
            // A random UUID without its four hyphens, which leaves 32 hex digits. It is stored so
            // that later calls return the same id.
            guid = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("guid", guid).apply();
        }
        return guid;
    }

    public static long getLastLoginUid() {
        return prefs().getLong("last_login_uid", 0);
    }

    public static void setLastLoginUid(long uid) {
        prefs().edit().putLong("last_login_uid", uid).apply();
    }
}
