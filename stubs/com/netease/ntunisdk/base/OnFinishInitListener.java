/*
 * Stand-in for the host SDK UniSDK (not part of this project): the listener a channel plug-in answers its init with.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
