/*
 * Receives either a QR code order's info on success, or a failure code with its message.
 */
package com.netease.payconfirm;

import com.netease.payconfirm.api.response.QrCodeInfoResponse;

/**
 * The answer to a QR code's order info.
 */
public interface ConfirmApiCallback {
  void onSuccess(QrCodeInfoResponse.Info info);

  void onFailed(int code, String message);
}
