/*
 * Caches whether the push token is registered with the server, keyed by device id.
 * isPushRegistered reads the stored flag once into the static field, updatePushRegistration writes
 * both the store and the cache, and clearPushState drops the cache so the next read goes back to
 * storage. All three hold the class lock.
 */
package com.netease.payconfirm.push;

import android.content.Context;

import com.netease.payconfirm.Config;

/**
 * Whether the push token is registered with the server for this device, kept in the app's
 * preferences; what it read is held in memory until clearPushState.
 */
public class PushTokenHelper {
  private static final String PREFS = "netease_payconfirm";
  private static Boolean registered;

  private static String key() {
    // The key includes the device id, so under a new id the flag reads as its default, false.
    return "push_registered_" + Config.getInstance().getDeviceId();
  }

  public static synchronized void clearPushState() {
    registered = null;
  }

  public static synchronized boolean isPushRegistered(Context context) {
    if (registered == null) {
      registered = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key(), false);
    }
    return registered;
  }

  public static synchronized void updatePushRegistration(Context context, boolean isRegistered) {
    // apply writes in the background; the cache is set at once, so a read right after sees the new
    // value.
    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key(), isRegistered).apply();
    registered = isRegistered;
  }
}
