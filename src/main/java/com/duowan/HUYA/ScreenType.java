package com.duowan.HUYA;

/**
 * The screen orientation of a live.
 */
public enum ScreenType {
    ST_Horizonal
}
