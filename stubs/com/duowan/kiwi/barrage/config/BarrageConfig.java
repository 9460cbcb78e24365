/*
 * Stand-in for the barrage renderer's settings (not part of this project).
 */
package com.duowan.kiwi.barrage.config;

public class BarrageConfig {
    public static int sBorderColor;
}
