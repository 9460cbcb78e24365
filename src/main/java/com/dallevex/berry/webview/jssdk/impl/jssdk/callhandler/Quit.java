/*
 * Answers the page's quit call by posting WebEvents.Quit, which WebActivity turns into finish, and
 * returns an empty object as the callback data.
 */
package com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler;

import com.alibaba.fastjson.JSONObject;
import com.dallevex.berry.webview.WebEvents;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;
import com.duowan.auk.ArkUtils;

/**
 * Closes the web screen.
 */
public class Quit extends BaseJsHandler {

    @Override
    public String getFuncName() {
        return "quit";
    }

    @Override
    protected Object call(Object params, IWebView webView) {
        ArkUtils.send(new WebEvents.Quit());
        return new JSONObject();
    }
}
