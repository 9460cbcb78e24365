/*
 * Event objects that carry login results back to listeners, one class per request kind, each a
 * plain holder of public fields that the sender fills.
 */
package com.dallevex.berry.login;

import com.dallevex.berry.common.framework.BaseCallback;
import com.huyaudbunify.bean.ResLoginMobileSendSms;

/**
 * Results that LoginModule sends for the LoginInterface requests.
 */
public class LoginCallback extends BaseCallback {

    public static class GetVerifyCode {
        /**
         * The SMS-send response exactly as the sign-in SDK returned it.
         */
        public ResLoginMobileSendSms res;

        public GetVerifyCode(ResLoginMobileSendSms res) {
            this.res = res;
        }
    }

    public static class LoginFinished {
        public boolean success;
        public String desc;
        public boolean isLoginCred;
    }

    /**
     * code 0 for success, 2 and 1 for the sign-in SDK's two refusals, -1 for a failure.
     */
    public static class ThirdLoginFinished {
        public int code;
        public String desc;

        public ThirdLoginFinished(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    /**
     * Carries no data; its arrival alone signals that the logout is done.
     */
    public static class LogoutFinished {
    }
}
