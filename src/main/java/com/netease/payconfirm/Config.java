/*
 * Keeps the app id, app secret, device id, push token, the push and game-notify switches and the
 * account list in one shared instance. Every accessor is synchronized on that instance, so threads
 * see a consistent value. BaseRequest reads the app id, device id and secret when each request is
 * built, so init has to run before the first request for them to be sent.
 */
package com.netease.payconfirm;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's settings and state, one instance. The setters say whether the value changed.
 */
public class Config {
  /** The confirm API; the system property server.url, when set, takes its place. */
  private static final String BASE_URL = "https://payconfirm.service.example";
  private static final Config instance = new Config();

  private String appId;
  private String appSecret;
  private String deviceId;
  private String ngToken;
  private boolean ngPushEnabled = true;
  private boolean notifyGameMode;
  private List<String> accountList = new ArrayList<>();

  public static Config getInstance() {
    return instance;
  }

  public static String getBaseUrl() {
    // The property is read on every call, so setting server.url at run time redirects the requests
    // built after it.
    String server = System.getProperty("server.url");
    return server != null ? server : BASE_URL;
  }

  public synchronized void init(Activity activity, String appId, String appSecret, String deviceId) {
    this.appId = appId;
    this.appSecret = appSecret;
    this.deviceId = deviceId;
  }

  public synchronized String getAppId() {
    return appId;
  }

  public synchronized String getAppSecret() {
    return appSecret;
  }

  public synchronized String getDeviceId() {
    return deviceId;
  }

  public synchronized boolean updateDeviceId(String deviceId) {
    // TextUtils.equals treats two nulls as equal, so storing null over null returns false, while
    // null against a value counts as a change; setNgToken follows the same rule.
    if (TextUtils.equals(this.deviceId, deviceId)) {
      return false;
    }
    this.deviceId = deviceId;
    return true;
  }

  public synchronized String getNgToken() {
    return ngToken;
  }

  public synchronized boolean setNgToken(String ngToken) {
    if (TextUtils.equals(this.ngToken, ngToken)) {
      return false;
    }
    this.ngToken = ngToken;
    return true;
  }

  public synchronized boolean isNgPushEnabled() {
    return ngPushEnabled;
  }

  public synchronized void setNgPushEnabled(boolean enabled) {
    ngPushEnabled = enabled;
  }

  public synchronized boolean isNotifyGameMode() {
    return notifyGameMode;
  }

  public synchronized void setNotifyGameMode(boolean notifyGameMode) {
    this.notifyGameMode = notifyGameMode;
  }

  public synchronized List<String> getAccountList() {
    // Returns a copy, so callers can change it without touching the stored list.
    return new ArrayList<>(accountList);
  }

  public synchronized boolean setAccountList(List<String> accountList) {
    // The lists are compared element by element in order, and the new list is stored as a copy.
    // The same names in another order count as a change.
    if (this.accountList.equals(accountList)) {
      return false;
    }
    this.accountList = new ArrayList<>(accountList);
    return true;
  }
}
