/*
 * Declares the launch contract, tied through the NSApi annotation to NSLaunchProtocol, exposing
 * client IP and guid getters.
 */
package com.dallevex.mtp.hyns.api;

import com.dallevex.mtp.hyns.NSApi;
import com.dallevex.mtp.hyns.protocol.NSLaunchProtocol;

@NSApi(NSLaunchProtocol.class)
public interface NSLaunchApi {
    /**
     * 获取client ip
     */
    String getClientIp();

    /**
     * 获取相关的信息
     */
    String getGuid();
}
