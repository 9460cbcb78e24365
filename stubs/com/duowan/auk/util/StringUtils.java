/*
 * Replacement for the Ark framework's string helpers (the library is not part of this project).
 */
package com.duowan.auk.util;

public class StringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
