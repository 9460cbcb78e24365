/*
 * Posts code_id, code_token and confirm_type to the confirm path. BaseRequest signs them together
 * with the common parameters and maps the answer's data onto ConfirmQrCodeResponse.
 */
package com.netease.payconfirm.api.request;

import com.netease.payconfirm.api.base.BaseRequest;
import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.response.ConfirmQrCodeResponse;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms an order, with its code's token and how it is confirmed.
 */
public class ConfirmQrCodeRequest extends BaseRequest<ConfirmQrCodeResponse> {
  private final String codeId;
  private final String codeToken;
  private final String confirmType;

  /**
   * The three strings are kept as given; BaseRequest's encoding sends any null one as an empty
   * value.
   */
  public ConfirmQrCodeRequest(String codeId, String codeToken, String confirmType, ResponseCallback<ConfirmQrCodeResponse> callback) {
    super(ConfirmQrCodeResponse.class, callback);
    this.codeId = codeId;
    this.codeToken = codeToken;
    this.confirmType = confirmType;
  }

  @Override
  protected String getPath() {
    return "/pc-order/qrcode/confirm";
  }

  @Override
  protected List<NameValuePair> getParams() {
    // The order of parameters here does not matter, since BaseRequest sorts them by name before
    // signing.
    List<NameValuePair> params = new ArrayList<>();
    params.add(new NameValuePair("code_id", codeId));
    params.add(new NameValuePair("code_token", codeToken));
    params.add(new NameValuePair("confirm_type", confirmType));
    return params;
  }
}
