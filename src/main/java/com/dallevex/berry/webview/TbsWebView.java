package com.dallevex.berry.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.duowan.auk.ArkValue;
import com.dallevex.berry.webview.jssdk.impl.jssdk.KiwiJsApiRegister;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.JsSdkManage;

public class TbsWebView extends WebView implements IWebView{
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

    public void refresh(){
        if (mJsSdkManage != null) {
            mJsSdkManage.release();
        }
        mJsSdkManage = new JsSdkManage(this);
        mJsSdkManage.registerAPI(new KiwiJsApiRegister());
    }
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
        String cacheDirPath = ArkValue.gContext.getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(cacheDirPath);
    }
}
