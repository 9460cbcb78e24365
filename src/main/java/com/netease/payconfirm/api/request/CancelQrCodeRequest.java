/*
 * Posts the order's code_id to the cancel path. BaseRequest adds the app, device and common
 * parameters and the signature, and maps the answer's data onto CancelQrCodeResponse.
 */
package com.netease.payconfirm.api.request;

import com.netease.payconfirm.api.base.BaseRequest;
import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.response.CancelQrCodeResponse;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancels an order.
 */
public class CancelQrCodeRequest extends BaseRequest<CancelQrCodeResponse> {
  private final String codeId;

  public CancelQrCodeRequest(String codeId, ResponseCallback<CancelQrCodeResponse> callback) {
    super(CancelQrCodeResponse.class, callback);
    this.codeId = codeId;
  }

  @Override
  protected String getPath() {
    return "/pc-order/qrcode/cancel";
  }

  @Override
  protected List<NameValuePair> getParams() {
    List<NameValuePair> params = new ArrayList<>();
    // Only the code id is sent; unlike ConfirmQrCodeRequest, no code token goes with it.
    params.add(new NameValuePair("code_id", codeId));
    return params;
  }
}
