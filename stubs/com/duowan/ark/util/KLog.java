/*
 * Replacement for the Ark framework's second log helper (the library is not part of this
 * project): a tag object, a message or a throwable, and format arguments.
 */
package com.duowan.ark.util;

import android.util.Log;

public class KLog {
    public static void debug(Object tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static void info(Object tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void error(Object tag, Object msg, Object... args) {
        if (msg instanceof Throwable) {
            Log.e(tag(tag), "", (Throwable) msg);
        } else {
            Log.e(tag(tag), format(String.valueOf(msg), args));
        }
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        if (args.length == 0) {
            return msg;
        }
        if (msg.contains("%")) {
            return String.format(msg, args);
        }
        StringBuilder sb = new StringBuilder(msg);
        for (Object arg : args) {
            sb.append(arg);
        }
        return sb.toString();
    }
}
