/*
 * Carries the server's answer on whether push stays on, and the token of a waiting push, which may
 * be absent.
 */
package com.netease.payconfirm.api.response;

/**
 * Whether push goes on, and the token of a push that waits, if any.
 */
public class NgPushStatusResponse {
  public boolean enabled;
  public String pushToken;
}
