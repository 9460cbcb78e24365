/*
 * Routes the page's hyUdbSdkCommon call by its action field to an event on the bus, and answers
 * with a numeric result.
 */
package com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler;

import com.alibaba.fastjson.JSONObject;
import com.dallevex.berry.anchor.AnchorCallback;
import com.dallevex.berry.anchor.AnchorInterface;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;
import com.duowan.auk.ArkUtils;

/**
 * How the sign-in SDK's pages hand their result to the app: {"action":"bind","h5Data":...} goes on
 * as AnchorInterface.BindFinish, {"action":"verify","verifyCode":...} as
 * AnchorCallback.OnSaveUserNickName. The answer's result is 0, or 1 for another action.
 */
public class HyUdbSdkCommon extends BaseJsHandler {

    @Override
    public String getFuncName() {
        return "hyUdbSdkCommon";
    }

    @Override
    protected Object call(Object params, IWebView webView) {
        // Params that are not an object, including null, count as an empty request: action is then
        // null and the answer is result 1.
        JSONObject request = params instanceof JSONObject ? (JSONObject) params : new JSONObject();
        String action = request.getString("action");
        // 0 only says that an event was posted, not that the bind or the verification succeeded.
        int result = 0;
        if ("bind".equals(action)) {
            // A missing h5Data is passed on as null.
            ArkUtils.send(new AnchorInterface.BindFinish(request.getString("h5Data")));
        } else if ("verify".equals(action)) {
            ArkUtils.send(new AnchorCallback.OnSaveUserNickName(request.getString("verifyCode")));
        } else {
            result = 1;
        }
        JSONObject answer = new JSONObject();
        answer.put("result", result);
        return answer;
    }
}
