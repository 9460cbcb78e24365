/*
 * Replacement for the Ark framework's emptiness checks (the library is not part of this project).
 */
package com.duowan.auk.util;

import java.util.Collection;

public class FP {
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
