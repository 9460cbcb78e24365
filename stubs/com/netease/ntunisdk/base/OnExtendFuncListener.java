/*
 * Stand-in for the host SDK UniSDK (not part of this project): the game's listener for the answers of extended functions.
 */
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
    void onExtendFuncCall(String json);
}
