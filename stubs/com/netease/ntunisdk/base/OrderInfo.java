/*
 * Stand-in for the host SDK UniSDK (not part of this project): an order, as the SDK hands it to a channel plug-in.
 */
package com.netease.ntunisdk.base;

public class OrderInfo {
}
