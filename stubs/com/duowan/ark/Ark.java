/*
 * Replacement for the Ark framework's start-up (the library is not part of this project): nothing
 * of it needs starting here.
 */
package com.duowan.ark;

import android.content.Context;

public class Ark {
    public static void init(Context context, int flags) {
    }
}
