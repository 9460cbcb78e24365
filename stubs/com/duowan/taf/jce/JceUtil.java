/*
 * Replacement for the JCE codec's comparison helpers (the library is not part of this project).
 */
package com.duowan.taf.jce;

public class JceUtil {
    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
