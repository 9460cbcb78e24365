/*
 * Builds the request that asks the server for an order's state by its code. BaseRequest gets the
 * reply type and callback here, then takes the path and form fields from the two overrides below,
 * and the reply becomes a QrCodeInfoResponse.
 */
package com.netease.payconfirm.api.request;

import com.netease.payconfirm.api.base.BaseRequest;
import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.params.QrCodeInfoParams;
import com.netease.payconfirm.api.response.QrCodeInfoResponse;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets an order's info by its code.
 */
public class QrCodeInfoRequest extends BaseRequest<QrCodeInfoResponse> {
  /**
   * Read only when getParams runs, not at construction.
   */
  private final QrCodeInfoParams params;

  public QrCodeInfoRequest(QrCodeInfoParams params, ResponseCallback<QrCodeInfoResponse> callback) {
    super(QrCodeInfoResponse.class, callback);
    this.params = params;
  }

  @Override
  protected String getPath() {
    return "/pc-order/qrcode/info";
  }

  @Override
  protected List<NameValuePair> getParams() {
    List<NameValuePair> list = new ArrayList<>();
    list.add(new NameValuePair("code_id", params.codeId));
    // Every pair carries a String value, so the source is passed through String.valueOf first.
    list.add(new NameValuePair("source", String.valueOf(params.source)));
    return list;
  }
}
