/*
 * Shared integer result codes: success is 0, error 1, none 2.
 */
package com.dallevex.berry.common.framework;

public class BaseCallback {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int NONE = 2;

}
