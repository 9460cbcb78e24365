/*
 * execute gathers the subclass's parameters with the common ones, then encodes and signs them on
 * the calling thread. It then runs post on a shared cached thread pool and hands the resulting
 * ResponseWrapper to the callback through a Handler on the main looper. Subclasses only name a
 * path and their own parameters, and responseClass tells fastjson what to build from the data
 * object.
 */
package com.netease.payconfirm.api.base;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.netease.payconfirm.Config;
import com.netease.payconfirm.ConfirmApi;
import com.netease.payconfirm.widget.log.Logger;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request of the confirm API: its parameters, with the app's, the device's and the game's
 * common ones and, once there is an app secret, a signature with it, POSTed as a form to its path under the base
 * URL. The JSON answer ({"success":..,"data":{..},"errorCode":..,"errorMessage":..}) goes to the
 * callback on the main thread; a failed transport is an answer without success.
 */
public abstract class BaseRequest<T> {
  private static final ExecutorService threads = Executors.newCachedThreadPool();
  private final Class<T> responseClass;
  private final ResponseCallback<T> callback;

  protected BaseRequest(Class<T> responseClass, ResponseCallback<T> callback) {
    this.responseClass = responseClass;
    this.callback = callback;
  }

  protected abstract String getPath();

  protected abstract List<NameValuePair> getParams();

  public void execute() {
    // The list is copied because the common parameters are added to it and sign sorts it in place.
    final List<NameValuePair> params = new ArrayList<>(getParams());
    params.add(new NameValuePair("app_id", Config.getInstance().getAppId()));
    params.add(new NameValuePair("device_id", Config.getInstance().getDeviceId()));
    ConfirmApi.getInstance().addCommonParams(params);
    // Signing runs here, on the calling thread, so a signing failure is thrown from execute as
    // IllegalStateException and nothing is sent.
    final String body = sign(params);
    final String url = Config.getBaseUrl() + getPath();
    threads.execute(new Runnable() {
      @Override
      public void run() {
        final ResponseWrapper<T> response = post(url, body);
        // post turns every exception into a response, so the callback is reached for failures too.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            callback.onResponse(response);
          }
        });
      }
    });
  }

  /** The form body, signed with HMAC-SHA256 of the parameters sorted by name when there is a secret. */
  private static String sign(List<NameValuePair> params) {
    // Parameters are sorted by name with String.compareTo, which is case-sensitive, so uppercase
    // names come first. The sort is stable, so repeated names keep the order they were added in.
    // For example, b=2, a=1 and app_id=x give a=1&app_id=x&b=2.
    Collections.sort(params, new Comparator<NameValuePair>() {
      @Override
      public int compare(NameValuePair a, NameValuePair b) {
        return a.getName().compareTo(b.getName());
      }
    });
    StringBuilder form = new StringBuilder();
    try {
      for (NameValuePair pair : params) {
        // Names and values are URL-encoded as UTF-8, and a null value becomes empty, so name= is
        // still sent.
        form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
            .append(URLEncoder.encode(pair.getValue() != null ? pair.getValue() : "", "UTF-8"));
      }
      String secret = Config.getInstance().getAppSecret();
      if (secret == null || secret.isEmpty()) {
        return form.toString();
      }
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      StringBuilder sign = new StringBuilder();
      // The HMAC covers the encoded form exactly as sent. Each of its 32 bytes becomes two
      // lowercase hex digits, negative ones included (-1 gives ff), so sign is 64 characters long
      // and goes last, outside what it signs.
      for (byte b : mac.doFinal(form.toString().getBytes(StandardCharsets.UTF_8))) {
        sign.append(String.format("%02x", b));
      }
      return form + "&sign=" + sign;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private ResponseWrapper<T> post(String url, String body) {
    ResponseWrapper<T> response = new ResponseWrapper<>();
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      // Connecting and reading each give up after 10 seconds, and that timeout ends in the catch
      // below.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream os = connection.getOutputStream()) {
        os.write(body.getBytes(StandardCharsets.UTF_8));
      }
      int status = connection.getResponseCode();
      // Any status other than 200 is returned with that status as errorCode and success left
      // false; the body is not read.
      if (status != HttpURLConnection.HTTP_OK) {
        response.errorCode = status;
        response.errorMessage = "HTTP " + status;
        return response;
      }
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
          bytes.write(buffer, 0, n);
        }
      }
      String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
      JSONObject json = JSONObject.parseObject(text);
      // fastjson's getBooleanValue and getIntValue give false and 0 for a missing key, so an
      // answer without success counts as failed.
      response.success = json.getBooleanValue("success");
      response.errorCode = json.getIntValue("errorCode");
      response.errorMessage = json.getString("errorMessage");
      JSONObject data = json.getJSONObject("data");
      response.data = data != null ? data.toJavaObject(responseClass) : null;
    } catch (Exception e) {
      // Connection, read and parse errors all end here, with errorCode -1 and the exception's text
      // as the message.
      Logger.warn("request " + url + " failed: " + e);
      response.errorCode = -1;
      response.errorMessage = String.valueOf(e);
    }
    return response;
  }
}
