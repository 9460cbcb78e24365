/*
 * Stand-in for the host SDK UniSDK (not part of this project): the game's listener for web view calls.
 */
package com.netease.ntunisdk.base;

public interface OnWebViewListener {
    void OnWebViewNativeCall(String action, String data);
}
