/*
 * Switches the current floating window between its two sizes through scale. With no floating
 * window shown, the call does nothing.
 */
package com.dallevex.berry.live.floats.view;

import com.dallevex.berry.live.floats.FloatingVideoMgr;

/**
 * The size of the floating player's window.
 */
public class FloatingWindowMgr {

    /** Switches the floating window between its small and its large size. */
    public static void scaleFloatingWindow() {
        BaseFloatingLayout layout = FloatingVideoMgr.getInstance().getFloatingLayout();
        if (layout != null) {
            layout.scale();
        }
    }
}
