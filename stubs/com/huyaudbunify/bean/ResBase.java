/*
 * Stand-in for the sign-in SDK (not part of this project): what every answer carries, a header
 * with the return code and its description, and on a login the signed-in account.
 */
package com.huyaudbunify.bean;

public class ResBase {
    private final Header header = new Header();
    private LoginData loginData;

    public Header getHeader() {
        return header;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public static class Header {
        private int ret;
        private String description = "";

        public int getRet() {
            return ret;
        }

        public String getDescription() {
            return description;
        }

        public void set(int ret, String description) {
            this.ret = ret;
            this.description = description;
        }
    }

    public static class LoginData {
        private final ApploginData apploginData;

        public LoginData(long uid, String passport) {
            apploginData = new ApploginData(uid, passport);
        }

        public ApploginData getApploginData() {
            return apploginData;
        }
    }

    public static class ApploginData {
        private final long uid;
        private final String passport;

        ApploginData(long uid, String passport) {
            this.uid = uid;
            this.passport = passport;
        }

        public long getUid() {
            return uid;
        }

        public String getPassport() {
            return passport;
        }
    }
}
