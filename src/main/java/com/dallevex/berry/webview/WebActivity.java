/*
 * Makes the web view the whole screen and loads the intent's URL after mapping it through
 * WupConstants.toServer. It listens on the event bus for the page's quit and closes itself when
 * one arrives.
 */
package com.dallevex.berry.webview;

import android.app.Activity;
import android.os.Bundle;

import com.dallevex.berry.common.wup.WupConstants;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.signal.IASlot;

/**
 * The web screen: a TbsWebView with its JS bridge, showing the page whose URL the intent's "url"
 * extra gives. The page's quit closes it.
 */
public class WebActivity extends Activity {
    public static final String EXTRA_URL = "url";

    private TbsWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new TbsWebView(this);
        setContentView(mWebView);
        // Registered before the load, so a quit sent by the page reaches onQuit; unregistered in
        // onDestroy so events stop reaching the finished activity.
        ArkUtils.register(this);
        mWebView.loadUrl(WupConstants.toServer(getIntent().getStringExtra(EXTRA_URL)));
    }

    @IASlot(executorID = 1)
    public void onQuit(WebEvents.Quit quit) {
        finish();
    }

    @Override
    protected void onDestroy() {
        ArkUtils.unregister(this);
        mWebView.onDestroy();
        mWebView.destroy();
        super.onDestroy();
    }
}
