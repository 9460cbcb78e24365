/*
 * Holds the order-info reply: status says whether the order still waits, and Info carries the code
 * id and token that a later confirm or cancel sends back.
 */
package com.netease.payconfirm.api.response;

/**
 * An order's state (0 waiting for confirmation, 1 gone) and, while it waits, its info.
 */
public class QrCodeInfoResponse {
  public int status;
  public Info info;

  /** What confirming or cancelling the order takes. */
  public static class Info {
    public String codeId;
    public String codeToken;
  }
}
