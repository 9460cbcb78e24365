/*
 * Stand-in for the push service's client (not part of this project): the result of registering
 * push groups, 0 for success.
 */
package com.dallevex.hysignalwrapper;

public class RegistResultInfo {
    private final int mStatus;

    public RegistResultInfo(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
