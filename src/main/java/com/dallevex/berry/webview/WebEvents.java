/*
 * Event marker types; Quit has no fields and signals by type alone.
 */
package com.dallevex.berry.webview;

public class WebEvents {
    /** 退出事件 */
    public static class Quit {
        // no params
    }
}
