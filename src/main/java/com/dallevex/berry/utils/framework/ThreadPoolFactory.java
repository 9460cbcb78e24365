/*
 * Creates one shared cached thread pool on first use; synchronized so that concurrent first
 * callers get the same pool.
 */
package com.dallevex.berry.utils.framework;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the live SDK.
 */
public class ThreadPoolFactory {
    private static ExecutorService sCachedThreadPool;

    /** One pool that grows as work comes and reuses idle threads. */
    public static synchronized ExecutorService getCachedThreadPool() {
        if (sCachedThreadPool == null) {
            sCachedThreadPool = Executors.newCachedThreadPool();
        }
        return sCachedThreadPool;
    }
}
