/*
 * Names two processes: the one the manifest defines and the one this code runs in. The running one
 * is found by matching this process id against the system's list of running app processes.
 */
package com.netease.payconfirm.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * The app's processes.
 */
public class AppInfoUtils {

  /** The process that the manifest defines for the app: its package's, unless it names another. */
  public static String getDefinedProcessName(Application application) {
    String name = application.getApplicationInfo().processName;
    return name != null ? name : application.getPackageName();
  }

  /** The process this code runs in, or null when it is not known. */
  public static String getCurrentProcessName(Application application) {
    ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    // getRunningAppProcesses is called again for the loop; this check returns null when the system
    // has no list to give.
    if (manager == null || manager.getRunningAppProcesses() == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
      if (info.pid == Process.myPid()) {
        return info.processName;
      }
    }
    // Reached when no entry carries this process id.
    return null;
  }
}
