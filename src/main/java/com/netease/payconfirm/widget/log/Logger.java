/*
 * Writes debug and warning lines under one tag, and only after setDebugEnabled(true). The flag is
 * volatile, so a switch made on any thread takes effect on the next call.
 */
package com.netease.payconfirm.widget.log;

import android.util.Log;

/**
 * The library's log, quiet unless debug is on.
 */
public class Logger {
  private static final String TAG = "PayConfirm";
  private static volatile boolean debugEnabled;

  public static void setDebugEnabled(boolean enabled) {
    debugEnabled = enabled;
  }

  public static void log(String message) {
    if (debugEnabled) {
      Log.d(TAG, message);
    }
  }

  public static void warn(String message) {
    if (debugEnabled) {
      Log.w(TAG, message);
    }
  }
}
