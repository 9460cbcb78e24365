/*
 * Answers getAppInfo with the package name, the versionName and versionCode from PackageManager,
 * and the app and game ids from Properties; params are ignored.
 */
package com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;

/**
 * The app's package and version, and the SDK's app and game ids.
 */
public class GetAppInfo extends BaseJsHandler {

    @Override
    public String getFuncName() {
        return "getAppInfo";
    }

    @Override
    protected Object call(Object params, IWebView webView) {
        // The package lookup uses the web view's context, so the answer describes the app hosting
        // the page.
        Context context = webView.getContext();
        JSONObject info = new JSONObject();
        info.put("packageName", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("versionName", packageInfo.versionName);
            info.put("versionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        info.put("appId", Properties.appId.get());
        info.put("gameId", Properties.gameId.get());
        return info;
    }
}
