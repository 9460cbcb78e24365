/*
 * Converts a live's screen orientation to and from its int wire value.
 */
package com.duowan.HUYA;

/**
 * The screen orientation of a live, by its wire value.
 */
public enum ScreenType {
    /**
     * The order of the constants sets the wire values: ST_Horizonal is 0 and ST_Vertical is 1, so
     * convert(5) yields ST_Horizonal.
     */
    ST_Horizonal, ST_Vertical;

    public int value() {
        return ordinal();
    }

    /** The type of a wire value; an unknown one is horizontal. */
    public static ScreenType convert(int value) {
        return value == ST_Vertical.value() ? ST_Vertical : ST_Horizonal;
    }
}
