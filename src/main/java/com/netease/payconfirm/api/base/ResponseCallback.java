/*
 * BaseRequest calls onResponse once per execute, failures included, through the main looper.
 */
package com.netease.payconfirm.api.base;

/**
 * Gets a request's answer, on the main thread.
 */
public interface ResponseCallback<T> {
  void onResponse(ResponseWrapper<T> response);
}
