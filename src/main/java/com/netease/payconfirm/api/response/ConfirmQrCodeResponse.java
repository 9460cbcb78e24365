package com.netease.payconfirm.api.response;

/**
 * The order is confirmed.
 */
public class ConfirmQrCodeResponse {
}
