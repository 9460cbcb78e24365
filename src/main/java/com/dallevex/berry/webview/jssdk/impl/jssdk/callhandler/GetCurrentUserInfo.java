/*
 * Answers getCurrentUserInfo from Properties at call time; params are ignored.
 */
package com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler;

import com.alibaba.fastjson.JSONObject;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;

/**
 * The signed-in user: uid, whether signed in, passport.
 */
public class GetCurrentUserInfo extends BaseJsHandler {

    @Override
    public String getFuncName() {
        return "getCurrentUserInfo";
    }

    @Override
    protected Object call(Object params, IWebView webView) {
        JSONObject info = new JSONObject();
        info.put("uid", Properties.uid.get());
        // True only in the LoggedIn state; every other login state reads as false, while uid is
        // sent either way.
        info.put("isLogin", Properties.loginState.get() == Properties.LoginState.LoggedIn);
        info.put("passport", Properties.passport.get());
        return info;
    }
}
