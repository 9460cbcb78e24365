/*
 * Stand-in for the host SDK UniSDK (not part of this project): the game's listener for product details.
 */
package com.netease.ntunisdk.base;

import java.util.List;

public interface OnQuerySkuDetailsListener {
    void querySkuDetailsFinished(List<SkuDetailsInfo> skuDetailsInfoList);
}
