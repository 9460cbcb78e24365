/*
 * Triggers token verification and unverification through HySignalWrapper.
 */
package com.dallevex.mtp.hyns.hysignal;

import com.dallevex.hysignalwrapper.HySignalWrapper;
import com.dallevex.mtp.hyns.api.NSVerifyApi;

public class HyVerifyImpl implements NSVerifyApi {

    @Override
    public void verifyTokenIfNeed(VerifyBizListener listener) {
        // The listener is not passed on, so the request is sent without a callback from here.
        HySignalWrapper.getInstance().reqestVerifyToken();
    }

    @Override
    public void unVerifyTokenIfNeed(VerifyBizListener listener) {
        HySignalWrapper.getInstance().reqestUnVerifyToken();
    }

}
