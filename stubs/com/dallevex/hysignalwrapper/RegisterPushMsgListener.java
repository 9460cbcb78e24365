/*
 * Stand-in for the push service's client (not part of this project): the answer to registering
 * push groups.
 */
package com.dallevex.hysignalwrapper;

public interface RegisterPushMsgListener {
    void onRegisterSucceed(RegistResultInfo registResultInfo);

    void onRegisterFailed(RegistResultInfo registResultInfo);
}
