/*
 * Holds a constant string for UDB verification.
 */
package com.dallevex.berry.login;

public class Params {
    public static final String UDB_VERIFY_APP_ID = "YOUR_UDB_APP_ID";
}
