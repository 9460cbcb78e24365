/*
 * Stand-in for the host SDK UniSDK (not part of this project): the game's listener for the SDK's exit view.
 */
package com.netease.ntunisdk.base;

public interface OnExitListener {
    void exitApp();

    void onOpenExitViewFailed();
}
