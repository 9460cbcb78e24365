/*
 * Stand-in for the host SDK UniSDK (not part of this project). One instance answers
 * SdkU3d.getInst() and SdkMgr.getInst(). It keeps the game's properties and listeners, creates the
 * channel plug-ins that the manifest's meta-data "unisdk.channels" names (class names, comma
 * separated) and hands them the game's requests. Every request that reaches it prints one line
 * "UniSDK <- <method> <arguments>".
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkMgr implements GamerInterface {
    private static SdkMgr sInst;

    private Context mCtx;
    private final Map<String, String> mProps = new HashMap<>();
    private final List<SdkBase> mPlatforms = new ArrayList<>();
    private OnShareListener mShareListener;
    private OnExtendFuncListener mExtendFuncListener;

    public static synchronized SdkMgr getInst() {
        if (sInst == null) {
            sInst = new SdkMgr();
        }
        return sInst;
    }

    static synchronized void destroy() {
        log("destroyInst");
        sInst = null;
    }

    static void log(String method, Object... args) {
        StringBuilder line = new StringBuilder("UniSDK <- ").append(method);
        for (Object arg : args) {
            line.append(' ').append(arg instanceof Object[] ? Arrays.toString((Object[]) arg) : arg);
        }
        System.out.println(line);
    }

    void setContext(Context ctx) {
        mCtx = ctx;
    }

    /** Creates and starts the channel plug-ins named in the manifest. */
    void init() {
        log("init");
        mPlatforms.clear();
        String names = null;
        try {
            ApplicationInfo info = mCtx.getPackageManager().getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA);
            names = info.metaData != null ? info.metaData.getString("unisdk.channels") : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (names == null) {
            return;
        }
        for (String name : names.split(",")) {
            try {
                final SdkBase platform = (SdkBase) Class.forName(name.trim()).getConstructor(Context.class).newInstance(mCtx);
                mPlatforms.add(platform);
                platform.init(new OnFinishInitListener() {
                    @Override
                    public void finishInit(int code) {
                        log("finishInit", platform.getChannel(), code);
                    }
                });
            } catch (Exception e) {
                log("init failed for", name, e);
            }
        }
    }

    @Override
    public String getUdid() {
        SharedPreferences sp = mCtx.getSharedPreferences("unisdk", Context.MODE_PRIVATE);
        String udid = sp.getString("udid", null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            sp.edit().putString("udid", udid).commit();
        }
        return udid;
    }

    @Override
    public void DRPF(String data) {
        log("DRPF", data);
    }

    @Override
    public void setWebViewListener(OnWebViewListener listener, int threadType) {
    }

    public void setShareListener(OnShareListener listener, int threadType) {
        mShareListener = listener;
    }

    public void setExtendFuncListener(OnExtendFuncListener listener, int threadType) {
        mExtendFuncListener = listener;
    }

    public void setQuerySkuDetailsListener(OnQuerySkuDetailsListener listener, int threadType) {
    }

    public void setPropInt(String key, int value) {
        log("setPropInt", key, value);
        mProps.put(key, String.valueOf(value));
    }

    public void setPropStr(String key, String value) {
        log("setPropStr", key, value);
        mProps.put(key, value);
    }

    public String getPropStr(String key) {
        return getPropStr(key, null);
    }

    public String getPropStr(String key, String defaultValue) {
        String value = mProps.get(key);
        return value != null ? value : defaultValue;
    }

    public void ntLogin() {
        log("ntLogin", "LOGIN_TYPE=" + mProps.get("LOGIN_TYPE"), "AUTH_CHANNEL=" + mProps.get("AUTH_CHANNEL"));
    }

    /** Answers the share listener: shared when there is an image, a bitmap or a link. */
    public void ntShare(ShareInfo shareInfo) {
        log("ntShare", shareInfo);
        if (mShareListener != null) {
            mShareListener.onShareFinished(shareInfo.hasContent());
        }
    }

    public boolean ntHasPlatform(String channel) {
        log("ntHasPlatform", channel);
        for (SdkBase platform : mPlatforms) {
            if (platform.getChannel().equals(channel)) {
                return true;
            }
        }
        return false;
    }

    public void ntExtendFunc(String json) {
        log("ntExtendFunc", json);
        for (SdkBase platform : new ArrayList<>(mPlatforms)) {
            platform.extendFunc(json);
        }
    }

    /** A plug-in's answer reaches the game's listener. */
    void extendFuncCall(String json) {
        if (mExtendFuncListener != null) {
            mExtendFuncListener.onExtendFuncCall(json);
        }
    }

    public void ntOpenWebView(String url) {
        log("ntOpenWebView", url);
    }

    public void ntOpenEchoes() {
        log("ntOpenEchoes");
    }

    public void exit() {
        log("exit");
        for (SdkBase platform : new ArrayList<>(mPlatforms)) {
            platform.exit();
        }
    }

    @Override
    public void handleOnStart() {
        log("handleOnStart");
    }

    @Override
    public void handleOnResume() {
        log("handleOnResume");
    }

    @Override
    public void handleOnPause() {
        log("handleOnPause");
    }

    @Override
    public void handleOnStop() {
        log("handleOnStop");
    }

    @Override
    public void handleOnRestart() {
        log("handleOnRestart");
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        log("handleOnActivityResult", requestCode, resultCode, data);
        for (SdkBase platform : new ArrayList<>(mPlatforms)) {
            platform.sdkOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleOnNewIntent(Intent intent) {
        log("handleOnNewIntent", intent);
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        log("handleOnSaveInstanceState");
    }

    @Override
    public void handleOnWindowFocusChanged(boolean hasFocus) {
        log("handleOnWindowFocusChanged", hasFocus);
    }

    @Override
    public void handleOnConfigurationChanged(Configuration newConfig) {
        log("handleOnConfigurationChanged", newConfig.orientation);
    }

    @Override
    public void handleOnBackPressed() {
        log("handleOnBackPressed");
    }

    @Override
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("handleOnRequestPermissionsResult", requestCode, permissions, Arrays.toString(grantResults));
    }
}
