/*
 * Keeps the user's login state for the signal layer: each update wraps the incoming NSUserInfo in
 * an anonymous LoginInfo and registers it with HySignalWrapper, and the one-field update methods
 * build a single-field NSUserInfo and route it through updateUserInfo. The LoginInfo getters fall
 * back to the cached mLoginInfo when the incoming field is unset (null, or -1 for numbers) and
 * otherwise write the new value into that cache. Fields set by earlier calls therefore survive
 * later one-field updates, but the cache only changes when a getter is actually invoked.
 */
package com.dallevex.mtp.hyns.hysignal;

import com.dallevex.hysignal.core.HySignalClient;
import com.dallevex.hysignalwrapper.HySignalWrapper;
import com.dallevex.hysignalwrapper.LoginInfo;
import com.dallevex.mtp.hyns.api.NSUserInfoApi;

/**
 * 用户的信息
 */
public class HyUserInfoImpl implements NSUserInfoApi {

    /**
     * Defaults the getters fall back to when no value was ever supplied: logged out, empty token,
     * type 0, uid 0.
     */
    private NSUserInfo mLoginInfo = new NSUserInfo.Builder().setLogin(false).setToken("").setTokenType(0).setUid(0).build();
    /**
     * Read at call time by getAppSrcInfo, so updateAppSrc takes effect on the next read without
     * re-registering.
     */
    private String mAppSrc = null;

    @Override
    @Deprecated
    public void updateUserInfo(final NSUserInfo info) {
        if (info == null){
            return;
        }
        // Each call replaces the registered LoginInfo; it reads set fields from info and unset
        // ones from mLoginInfo.
        HySignalWrapper.getInstance().setLoginInfo(new LoginInfo() {
            @Override
            public String getToken() {
                if (info.getToken() == null){
                    return mLoginInfo.getToken();
                }
                mLoginInfo.setToken(info.getToken());
                return info.getToken();
            }

            @Override
            public int getTokenType() {
                // A type of -1 counts as unset, so the cached type is returned instead.
                if (info.getTokenType() == -1){
                    return mLoginInfo.getTokenType();
                }
                mLoginInfo.setTokenType(info.getTokenType());
                return info.getTokenType();
            }

            @Override
            public boolean isLogin() {
                // A null here marks login state as unset.
                if (info.isLogin() == null){
                    return mLoginInfo.isLogin();
                }
                mLoginInfo.setLogin(info.isLogin());
                return info.isLogin();
            }

            @Override
            public long getUid() {
                if (info.getUid() == -1){
                    return mLoginInfo.getUid();
                }
                mLoginInfo.setUid(info.getUid());
                return info.getUid();
            }

            // Returns whatever mAppSrc holds at the moment of the call, possibly null.
            public String getAppSrcInfo() {
                return mAppSrc;
            }

            @Override
            public long getAnonymousUid() {
                // Always 0; no anonymous uid is kept.
                return 0;
            }
        });

        // Runs at registration, not lazily: -1 is skipped, while 0 or more is pushed as a decimal
        // string, e.g. 42 becomes "42".
        if (info.getUid() >= 0) {
            HySignalClient.setHuyaUid(String.valueOf(info.getUid()));
        }
    }

    @Override
    public void updateUid(long uid) {
        // Only uid is set on the builder, so the other getters fall back to the cache if the
        // builder leaves them unset.
        updateUserInfo(new NSUserInfo.Builder().setUid(uid).build());
    }

    @Override
    public void updateIsLogin(boolean isLogin) {
        updateUserInfo(new NSUserInfo.Builder().setLogin(isLogin).build());
    }

    @Override
    public void updateToken(String token) {
        updateUserInfo(new NSUserInfo.Builder().setToken(token).build());
    }

    @Override
    public void updateTokenType(int type) {
        updateUserInfo(new NSUserInfo.Builder().setTokenType(type).build());
    }

    @Override
    public void updateAppSrc(String appSrc) {
        mAppSrc = appSrc;
    }
}
