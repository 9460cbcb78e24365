/*
 * Stand-in for the host SDK UniSDK (not part of this project): one product's details.
 */
package com.netease.ntunisdk.base;

public class SkuDetailsInfo {
    private String productId;
    private String price;

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }
}
