/*
 * Lazily creates and starts a single HandlerThread on the first call and hands that same running
 * thread to every later caller. The method is synchronized, so two first calls at once still start
 * only one thread.
 */
package com.netease.ntunisdk;

import android.os.HandlerThread;

/**
 * The plug-in's one worker thread.
 */
public class HandlerThreadUtil {
    private static HandlerThread sWorkerThread;

    public static synchronized HandlerThread getWorkerThread() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("huya-live-worker");
            sWorkerThread.start();
        }
        return sWorkerThread;
    }
}
