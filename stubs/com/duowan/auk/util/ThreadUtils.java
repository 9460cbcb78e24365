/*
 * Replacement for the Ark framework's thread helpers (the library is not part of this project).
 */
package com.duowan.auk.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** Runs at once on the main thread, or posts there from another thread. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
