/*
 * Cuts the bridge's needs down to three WebView methods, so bridge code drives a view only through
 * this interface; TbsWebView meets it with its inherited WebView methods.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import android.content.Context;

/**
 * @desc 取消 view 的依赖
 */

public interface IWebView {

    /** 用户统一的 key*/
    String KEY_NEED_REQUEST_SHARE_URL = "needRequestShareUrl";
    String KEY_TICKET = "ticket";
    String KEY_SHARE_CONTENT = "shareContent";
    String KEY_SHARE_URL = "shareUrl";
    String KEY_SHARE_TITLE = "shareTitle";
    String KEY_SHARE_TYPE = "shareType";
    String KEY_SHARE_CALL_BACK = "shareCallback";
    String KEY_SHARE_IMG_URL = "shareImageUrl";
    String KEY_IS_SHARE_IMG = "isShareImage";

    /** 调用 WebView.loadUrl() 的时候使用*/
    void loadUrl(String url);

    /** 调用 WebView.getContext() 的时候使用*/
    Context getContext();

    /** 调用 webView.post() 的时候使用*/
    boolean post(Runnable action);
}
