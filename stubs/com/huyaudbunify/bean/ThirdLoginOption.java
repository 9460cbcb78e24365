/*
 * Stand-in for the sign-in SDK (not part of this project): the options of a third-party login.
 */
package com.huyaudbunify.bean;

public class ThirdLoginOption {
    public String thirdAppkey;
    public String oauthUrl;
    public String channel;
    public String oauthType;
}
