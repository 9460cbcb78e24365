/*
 * Answers the page's currentChannelInfo call with a JSON object of the room fields PlayerHelper
 * holds; params are ignored.
 */
package com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler;

import com.alibaba.fastjson.JSONObject;
import com.dallevex.berry.common.module.PlayerHelper;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;

/**
 * The live room that the player shows.
 */
public class CurrentChannelInfo extends BaseJsHandler {

    @Override
    public String getFuncName() {
        return "currentChannelInfo";
    }

    @Override
    protected Object call(Object params, IWebView webView) {
        // Values are read at call time, so a page gets whatever PlayerHelper holds at the moment
        // it calls.
        JSONObject info = new JSONObject();
        info.put("sid", PlayerHelper.sid);
        info.put("subSid", PlayerHelper.subSid);
        info.put("roomId", PlayerHelper.roomId);
        info.put("presenterUid", PlayerHelper.presenterUid);
        info.put("nick", PlayerHelper.liveAnchorName);
        info.put("title", PlayerHelper.title);
        return info;
    }
}
