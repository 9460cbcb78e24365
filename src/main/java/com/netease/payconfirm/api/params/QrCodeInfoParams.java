/*
 * Both values are final fields set by the constructor, so an instance cannot change after it is
 * made.
 */
package com.netease.payconfirm.api.params;

/**
 * Which order's info to get: its code (a scanned QR code's, or a push's token) and where the code
 * came from (1 for a scanned QR code).
 */
public class QrCodeInfoParams {
  public final String codeId;
  public final int source;

  public QrCodeInfoParams(String codeId, int source) {
    this.codeId = codeId;
    this.source = source;
  }
}
