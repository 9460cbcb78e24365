/*
 * Stand-in for the barrage renderer's context holder (not part of this project).
 */
package com.duowan.kiwi.barrage.config;

import android.content.Context;

public class BarrageContext {
    public static Context gContext;
}
