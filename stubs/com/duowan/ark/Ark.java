/*
 * Replacement for the Ark framework's start-up (the library is not part of this project): it
 * keeps the context it is started with.
 */
package com.duowan.ark;

import android.content.Context;

public class Ark {
    private static Context sContext;

    public static void init(Context context, int flags) {
        sContext = context;
    }
}
