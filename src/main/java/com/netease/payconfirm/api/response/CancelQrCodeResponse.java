package com.netease.payconfirm.api.response;

/**
 * The order is cancelled.
 */
public class CancelQrCodeResponse {
}
