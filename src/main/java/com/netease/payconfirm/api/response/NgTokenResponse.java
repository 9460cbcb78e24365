package com.netease.payconfirm.api.response;

/**
 * The server took the push token.
 */
public class NgTokenResponse {
}
