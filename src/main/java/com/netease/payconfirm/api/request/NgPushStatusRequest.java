/*
 * Posts the account list to the push status path and maps the answer's data onto
 * NgPushStatusResponse.
 */
package com.netease.payconfirm.api.request;

import com.alibaba.fastjson.JSON;
import com.netease.payconfirm.api.base.BaseRequest;
import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.response.NgPushStatusResponse;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks whether push goes on for the accounts, and for a push that waits for them.
 */
public class NgPushStatusRequest extends BaseRequest<NgPushStatusResponse> {
  /**
   * The caller's list is kept as passed, not copied, so its contents at the time execute builds
   * the parameters are what gets sent.
   */
  private final List<String> accountList;

  public NgPushStatusRequest(List<String> accountList, ResponseCallback<NgPushStatusResponse> callback) {
    super(NgPushStatusResponse.class, callback);
    this.accountList = accountList;
  }

  @Override
  protected String getPath() {
    return "/pc-order/ngpush/status";
  }

  @Override
  protected List<NameValuePair> getParams() {
    List<NameValuePair> params = new ArrayList<>();
    // The whole list goes as one parameter holding a JSON array string: a and b become
    // accounts=["a","b"] before URL encoding.
    params.add(new NameValuePair("accounts", JSON.toJSONString(accountList)));
    return params;
  }
}
