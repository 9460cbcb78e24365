/*
 * Downloads one URL over HTTP GET into a given file on an AsyncTask background thread, streaming
 * it in 4096-byte chunks. doInBackground reports through the DownLoaderListener passed to the
 * constructor: onProgress after each chunk when the server sends a length, then onSuccess or
 * onFailed. These callbacks are invoked from the worker thread, not the main thread. The task
 * returns the URL it was given, whatever the outcome.
 */
package com.dallevex.berry.utils;

import android.os.AsyncTask;

import com.duowan.auk.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTask extends AsyncTask<String, Integer, String> {

    /**
     * Receives every progress, success and failure callback; it is called without a null check, so
     * it must be non-null.
     */
    private DownLoader.DownLoaderListener mListener;
    private File mFile;
    private int mConnectTimeOut;
    private int mReadTimeOut;
    private static final int BufferSize = 4096;
    private static final String TAG = "DownLoadTask";
    private static final int TIMEOUT_CONNECT = 60000;
    private static final int TIMEOUT_READ = 60000;

    public DownLoadTask(File file, DownLoader.DownLoaderListener listener) {
        this(file, listener , TIMEOUT_CONNECT, TIMEOUT_READ);
    }

    public DownLoadTask(File saveFile, DownLoader.DownLoaderListener listener , int connectTimeOut, int readTimeOut) {
        mListener = listener;
        mFile = saveFile;
        // A timeout of 0 falls back to the 60000 ms default; any other value is used as given.
        mConnectTimeOut = (connectTimeOut == 0) ? TIMEOUT_CONNECT : connectTimeOut;
        mReadTimeOut = (readTimeOut == 0) ? TIMEOUT_READ : readTimeOut;
    }

    /**
     * Only the first argument is read as the URL.
     */
    @Override
    protected String doInBackground(String... a_url_s) {
        HttpURLConnection httpUrlConnection = null;
        int fielLength = 0;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL downUrl = new URL(a_url_s[0]);
            httpUrlConnection = (HttpURLConnection) downUrl.openConnection();
            httpUrlConnection.setDoOutput(false);
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setConnectTimeout(mConnectTimeOut);
            httpUrlConnection.setReadTimeout(mReadTimeOut);
            httpUrlConnection.connect();
            int responseCode = httpUrlConnection.getResponseCode();

            // Any status other than 200, including other 2xx codes, is reported as failure code -1
            // before the file is opened; the finally block still disconnects on this return.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                // getContentLength yields -1 when the length is unknown, so progress is then never
                // reported.
                fielLength = httpUrlConnection.getContentLength();
                inputStream = httpUrlConnection.getInputStream();
            } else {
                L.error(TAG, "connect failed code " + -1);
                mListener.onFailed(-1, mFile);
                return a_url_s[0];
            }

            // The target file is opened, and any existing content truncated, only after a 200
            // response.
            fileOutputStream = new FileOutputStream(mFile);

            byte[] buffer = new byte[BufferSize];
            int fileReadLen;
            int fileLoadLen = 0;

            while (-1 != (fileReadLen = inputStream.read(buffer))) {
                // Cancellation is checked once per chunk, after a read; the throw is caught below,
                // so a cancelled download ends in onFailed and the partly written file stays on
                // disk.
                if (isCancelled()) {
                    throw new Exception("down load canceled");
                }
                fileOutputStream.write(buffer, 0, fileReadLen);
                // Example: a 10000-byte body whose reads fill the buffer reports 4096, 8192 and
                // then 10000, each against a total of 10000.
                if (fielLength > 0) {
                    fileLoadLen = fileLoadLen + fileReadLen;
                    mListener.onProgress(fileLoadLen, fielLength);
                }
            }
        } catch (Throwable thr) {
            // Catching Throwable also covers malformed URLs, timeouts, I/O errors and the
            // cancellation above; all of them become onFailed(-1) and skip onSuccess.
            L.error(TAG, "connect exception " + thr.toString());
            mListener.onFailed(-1, mFile);
            return a_url_s[0];
        } finally {
            // The streams are closed and the connection dropped on every path, including the early
            // returns; errors while closing are only logged.
            try {
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException ioe) {
                L.error(TAG, "file output stream close exception " + ioe.toString());
            }

            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException ioe) {
                L.error(TAG, "input stream connect exception " + ioe.toString());
            }

            if (null != httpUrlConnection) {
                httpUrlConnection.disconnect();
            }

        }

        // Reached only when the read loop hits end of stream without an exception.
        mListener.onSuccess(mFile);
        return a_url_s[0];
    }


}
