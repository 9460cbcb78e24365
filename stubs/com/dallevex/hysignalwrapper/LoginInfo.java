/*
 * Stand-in for the push service's client (not part of this project): the signed-in user as the
 * push service asks for it.
 */
package com.dallevex.hysignalwrapper;

public interface LoginInfo {
    String getToken();

    int getTokenType();

    boolean isLogin();

    long getUid();

    long getAnonymousUid();
}
