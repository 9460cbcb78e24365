/*
 * Replacement for the Ark framework's configuration store (the library is not part of this
 * project): it keeps the store implementation it is given.
 */
package com.duowan.ark.util;

import android.content.Context;

public class Config {
    private static Object sImpl;

    public static void init(Context context, Object impl) {
        sImpl = impl;
    }
}
