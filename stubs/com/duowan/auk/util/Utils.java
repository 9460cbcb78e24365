/*
 * Replacement for the Ark framework's checks (the library is not part of this project).
 */
package com.duowan.auk.util;

import android.util.Log;

public class Utils {
    /** Logs a failed assertion with its stack; it does not throw. */
    public static void dwAssert(boolean condition) {
        if (!condition) {
            Log.e("Assert", "assertion failed", new Throwable());
        }
    }
}
