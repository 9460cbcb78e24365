/*
 * init makes this the process-wide default handler. On a crash it appends a timestamped header and
 * the stack trace to a file, then passes the exception to the handler it replaced.
 */
package com.dallevex.berry.utils.crashreport;

import android.content.Context;

import com.dallevex.berry.utils.framework.Helper;
import com.duowan.auk.util.L;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack trace of an uncaught exception to uncaught_exception.txt in the logs folder,
 * then hands the exception to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final String CRASH_FILENAME = "uncaught_exception.txt";
    private static final CrashHandler sInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mPrevious;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Guards against a second install: without it mPrevious would become this handler and a
        // crash would recurse into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mPrevious = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(Helper.getLogsDir());
        // The mkdirs result is ignored; if the folder cannot be made, the open below fails and
        // ends in the catch.
        dir.mkdirs();
        // Opened in append mode, so each crash adds an entry and the file grows across runs.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, CRASH_FILENAME), true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            L.error(TAG, "write crash failed " + e);
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
