/*
 * Stand-in for the host SDK UniSDK (not part of this project): the game's listener for share results.
 */
package com.netease.ntunisdk.base;

public interface OnShareListener {
    void onShareFinished(boolean result);
}
