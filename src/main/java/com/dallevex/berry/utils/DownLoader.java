/*
 * Static entry points that build a DownLoadTask for a target file and a listener and start it on
 * AsyncTask's shared thread pool, so several downloads can run in parallel. The returned task lets
 * the caller cancel the download.
 */
package com.dallevex.berry.utils;

import android.os.AsyncTask;

import java.io.File;

public class DownLoader {
    public static DownLoadTask downLoad(String url, File workDir, DownLoaderListener listener) {
        DownLoadTask downLoadTask = new DownLoadTask(workDir, listener);
        downLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        return downLoadTask;
    }

    /**
     * The timeouts arrive as read then connect and are swapped into the constructor's connect,
     * read order; 0 selects the 60000 ms default.
     */
    public static DownLoadTask downLoad(String url, File workDir,
                                        DownLoaderListener listener, int readTimeOut, int connectTimeOut) {
        DownLoadTask downLoadTask = new DownLoadTask(workDir, listener, connectTimeOut, readTimeOut);
        downLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        return downLoadTask;
    }

    /**
     * A download calls onProgress zero or more times, then onSuccess or onFailed.
     */
    public interface DownLoaderListener {
        void onSuccess(File dFile);

        void onProgress(int dataLen, int totalLen);

        void onFailed(int errorCode, File file);
    }
}
