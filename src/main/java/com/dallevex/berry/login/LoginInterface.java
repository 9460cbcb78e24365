/*
 * Request objects posted to the login module, one class per action; phone and SMS code are static,
 * so every instance shares them.
 */
package com.dallevex.berry.login;

/**
 * Requests that LoginModule handles.
 */
public class LoginInterface {

    /** Sends a login code by SMS to the phone given here. */
    public static class GetVerifyCode {
        /**
         * Must be set before the request is posted, and it keeps its value until overwritten, so a
         * later request sees the last one.
         */
        public static String phone;
    }

    /**
     * Logs in with the phone and SMS code given here; without a phone, with the credential of the
     * uid that the request carries.
     */
    public static class Login {
        public static String phone;
        public static String sms;

        /**
         * Only this field travels with the event; phone and sms are read from the class.
         */
        public long uid;

        public Login(long uid) {
            this.uid = uid;
        }
    }

    public static class ThirdLogin {
        public String openId;
        public int thirdType;
        public String accessToken;

        public ThirdLogin(String openId, int thirdType, String accessToken) {
            this.openId = openId;
            this.thirdType = thirdType;
            this.accessToken = accessToken;
        }
    }

    public static class Logout {
    }
}
