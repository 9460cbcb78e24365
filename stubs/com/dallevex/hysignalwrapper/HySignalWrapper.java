/*
 * Stand-in for the push service's client (not part of this project): it keeps the login it is
 * given and whether its token is verified, and prints each request it gets.
 */
package com.dallevex.hysignalwrapper;

import java.util.Map;

public class HySignalWrapper {
    private static final HySignalWrapper sInstance = new HySignalWrapper();
    private volatile LoginInfo mLoginInfo;
    private volatile boolean mVerified;

    public static HySignalWrapper getInstance() {
        return sInstance;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        System.out.println("HySignal <- setLoginInfo " + (loginInfo == null ? "null"
                : "uid=" + loginInfo.getUid() + " login=" + loginInfo.isLogin() + " token=" + loginInfo.getToken() + " type=" + loginInfo.getTokenType()));
    }

    public void reqestVerifyToken() {
        mVerified = mLoginInfo != null && mLoginInfo.isLogin();
        System.out.println("HySignal <- reqestVerifyToken verified=" + mVerified);
    }

    public void reqestUnVerifyToken() {
        mVerified = false;
        System.out.println("HySignal <- reqestUnVerifyToken");
    }

    public void updateUserExp(Map<String, String> exp) {
        System.out.println("HySignal <- updateUserExp " + exp);
    }
}
