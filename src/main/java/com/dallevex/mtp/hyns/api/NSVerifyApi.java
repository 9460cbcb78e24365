/*
 * Contract to start and stop token verification, each call taking the listener that hears the
 * outcome.
 */
package com.dallevex.mtp.hyns.api;

/**
 * Verifying the user's token with the push service.
 */
public interface NSVerifyApi {

    /** Hears the outcome of a verification. */
    interface VerifyBizListener {
    }

    void verifyTokenIfNeed(VerifyBizListener listener);

    void unVerifyTokenIfNeed(VerifyBizListener listener);
}
