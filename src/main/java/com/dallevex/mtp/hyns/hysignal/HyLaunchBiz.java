/*
 * Implements NSLaunchApi by returning an empty string for both client IP and guid.
 */
package com.dallevex.mtp.hyns.hysignal;

import com.dallevex.mtp.hyns.api.NSLaunchApi;

public class HyLaunchBiz implements NSLaunchApi {
    @Override
    public String getClientIp() {
        return "";
    }

    @Override
    public String getGuid() {
        return "";
    }
}
