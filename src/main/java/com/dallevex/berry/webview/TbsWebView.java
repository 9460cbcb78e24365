/*
 * Hosts pages in a WebView that is wired to a JS bridge. Construction applies fixed settings and
 * installs BridgeClient, which rebuilds the JsSdkManage on every page start, serves the bridge
 * script when the page asks for _kiwi_init_sdk.js, and hands kiwi: navigations to the manager. The
 * mJsSdkManage field is shared by the client callbacks and by refresh, onDestroy and
 * getJsSdkManage. It is null before the first page start and after onDestroy. Calls run in a fixed
 * order: page start, page finish with JS_INIT injected, the script request, then initFinish.
 */
package com.dallevex.berry.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.auk.ArkValue;
import com.dallevex.berry.webview.jssdk.impl.jssdk.KiwiJsApiRegister;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.JsCodeHolder;
import com.dallevex.berry.webview.jssdk.jssdk.JsSdkInvokeHelper;
import com.dallevex.berry.webview.jssdk.jssdk.JsSdkManage;

public class TbsWebView extends WebView implements IWebView{
    /**
     * Replaced on every refresh and null until the first one or after onDestroy, so every reader
     * checks it for null.
     */
    private JsSdkManage mJsSdkManage;

    public TbsWebView(Context context) {
        super(context);
        init();
    }

    public TbsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TbsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The old manager is released before the new one is built, so its weak view reference leaves
     * ListenerManager. registerAPI then resets handler and listener tables that are static, so any
     * TbsWebView's refresh overwrites them for all views.
     */
    public void refresh(){
        if (mJsSdkManage != null) {
            mJsSdkManage.release();
        }
        mJsSdkManage = new JsSdkManage(this);
        mJsSdkManage.registerAPI(new KiwiJsApiRegister());
    }
    /**
     * After this, kiwi: URLs are still consumed but ignored until a page start calls refresh
     * again.
     */
    public void onDestroy() {
        if (mJsSdkManage != null) {
            mJsSdkManage.release();
        }
        mJsSdkManage = null;
    }

    public JsSdkManage getJsSdkManage() {
        return mJsSdkManage;
    }

    private void init(){
        // Layout preview tools build the view in edit mode, and returning here skips the settings
        // and the ArkValue.gContext lookup there.
        if (isInEditMode()) {
            return;
        }
        getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowContentAccess(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setSupportZoom(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The cache path comes from the app-wide context in ArkValue.gContext, not from the
        // context passed to the constructor.
        String cacheDirPath = ArkValue.gContext.getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(cacheDirPath);
        // Without this client no manager is built, no script is served, and kiwi: URLs load as
        // ordinary navigations.
        setWebViewClient(new BridgeClient());
    }

    /**
     * Joins the page to the JS bridge: the bridge is made anew when a page starts, the page's
     * kiwi: URLs go to it, and the finished page gets the bridge's script and is told it is ready.
     */
    private class BridgeClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each navigation gets a fresh manager, and refresh releases the previous page's
            // manager first.
            refresh();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // JS_INIT appends a script tag whose src is _kiwi_init_sdk.js, and
            // shouldInterceptRequest below catches that request.
            loadUrl("javascript:" + JsCodeHolder.JS_INIT);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any kiwi: URL returns true even when no manager exists, so the bridge scheme never
            // reaches the WebView's own loader.
            if (url != null && url.startsWith("kiwi:")) {
                if (mJsSdkManage != null) {
                    mJsSdkManage.handlerRequest(url);
                }
                return true;
            }
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The match is by suffix only, so a URL on any host or path that ends in
            // _kiwi_init_sdk.js gets the bundled script.
            if (request.getUrl().toString().endsWith("_kiwi_init_sdk.js")) {
                WebResourceResponse script = new WebResourceResponse("text/javascript", "utf-8", JsCodeHolder.getJsCode(getContext()));
                // shouldInterceptRequest runs off the main thread, so invoke posts the
                // _hasInit=true assignment to the view instead of loading it directly.
                JsSdkInvokeHelper.initFinish(TbsWebView.this);
                return script;
            }
            return super.shouldInterceptRequest(view, request);
        }
    }
}
