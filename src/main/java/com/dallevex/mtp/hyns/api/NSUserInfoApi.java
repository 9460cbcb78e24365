/*
 * Contract for telling the push service about the user, either all at once through an NSUserInfo
 * or one field per update method. NSUserInfo marks unset parts with null or -1, and its Builder
 * fills a single instance in place.
 */
package com.dallevex.mtp.hyns.api;

/**
 * The signed-in user as the push service is told of it.
 */
public interface NSUserInfoApi {

    /**
     * A user's info; a part left unset is null (token, login) or -1 (token type, uid), and the
     * receiver keeps what it knew of that part.
     */
    class NSUserInfo {
        private String mToken;
        /**
         * Because -1 means unset, a real value of -1 cannot be told apart from an unset one.
         */
        private int mTokenType = -1;
        /**
         * A Boolean rather than a boolean, so that null can mean unset, apart from false.
         */
        private Boolean mLogin;
        private long mUid = -1;

        public String getToken() {
            return mToken;
        }

        public void setToken(String token) {
            mToken = token;
        }

        public int getTokenType() {
            return mTokenType;
        }

        public void setTokenType(int tokenType) {
            mTokenType = tokenType;
        }

        public Boolean isLogin() {
            return mLogin;
        }

        public void setLogin(Boolean login) {
            mLogin = login;
        }

        public long getUid() {
            return mUid;
        }

        public void setUid(long uid) {
            mUid = uid;
        }

        public static class Builder {
            private final NSUserInfo mInfo = new NSUserInfo();

            public Builder setToken(String token) {
                mInfo.setToken(token);
                return this;
            }

            public Builder setTokenType(int tokenType) {
                mInfo.setTokenType(tokenType);
                return this;
            }

            public Builder setLogin(boolean login) {
                mInfo.setLogin(login);
                return this;
            }

            public Builder setUid(long uid) {
                mInfo.setUid(uid);
                return this;
            }

            /**
             * Returns the same instance every time, so a setter called after build changes an info
             * that was already handed out.
             */
            public NSUserInfo build() {
                return mInfo;
            }
        }
    }

    void updateUserInfo(NSUserInfo info);

    void updateUid(long uid);

    void updateIsLogin(boolean isLogin);

    void updateToken(String token);

    void updateTokenType(int type);

    void updateAppSrc(String appSrc);
}
