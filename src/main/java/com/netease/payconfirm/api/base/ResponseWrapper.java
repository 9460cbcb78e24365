/*
 * The fields start as false, null and 0, so an answer with no fields set reads as failed.
 */
package com.netease.payconfirm.api.base;

/**
 * A request's answer: whether the server did it, its data, and the error when it did not.
 */
public class ResponseWrapper<T> {
  public boolean success;
  public T data;
  public int errorCode;
  public String errorMessage;
}
