/*
 * Replacement for the Ark framework's configuration store (the library is not part of this
 * project): it needs no store here.
 */
package com.duowan.ark.util;

import android.content.Context;

public class Config {
    public static void init(Context context, Object impl) {
    }
}
