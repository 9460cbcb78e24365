/*
 * Both handlers are made on first request and then kept. The methods are synchronized, so
 * concurrent first calls still make only one of each.
 */
package com.dallevex.berry.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handlers of the main thread and of the SDK's one background thread.
 */
public class TaskExecutor {
    private static Handler sUiHandler;
    private static Handler sProxyHandler;

    public static synchronized Handler uiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    public static synchronized Handler proxyHandler() {
        if (sProxyHandler == null) {
            // The thread is started before getLooper, which waits for the thread's looper to
            // exist. Nothing here ever quits the thread.
            HandlerThread thread = new HandlerThread("berry-proxy");
            thread.start();
            sProxyHandler = new Handler(thread.getLooper());
        }
        return sProxyHandler;
    }
}
