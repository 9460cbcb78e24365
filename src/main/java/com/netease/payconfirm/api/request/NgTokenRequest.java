/*
 * Posts the device's push token as ng_token to the token path. BaseRequest adds the common
 * parameters and the signature, and maps the answer's data onto NgTokenResponse.
 */
package com.netease.payconfirm.api.request;

import com.netease.payconfirm.api.base.BaseRequest;
import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.response.NgTokenResponse;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server the device's push token.
 */
public class NgTokenRequest extends BaseRequest<NgTokenResponse> {
  private final String ngToken;

  public NgTokenRequest(String ngToken, ResponseCallback<NgTokenResponse> callback) {
    super(NgTokenResponse.class, callback);
    this.ngToken = ngToken;
  }

  @Override
  protected String getPath() {
    return "/pc-order/ngpush/token";
  }

  @Override
  protected List<NameValuePair> getParams() {
    List<NameValuePair> params = new ArrayList<>();
    // A null token is sent as an empty ng_token value, since BaseRequest encodes null as empty.
    params.add(new NameValuePair("ng_token", ngToken));
    return params;
  }
}
