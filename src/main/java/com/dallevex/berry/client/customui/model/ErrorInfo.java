/*
 * Holds a single public field. toString wraps it as ErrorInfo{errorMsg=...}, and a null message
 * prints as null.
 */
package com.dallevex.berry.client.customui.model;

import com.dallevex.berry.common.framework.BaseCallback;

/**
 * The message that came with an answer.
 */
public class ErrorInfo extends BaseCallback {
    public String errorMsg;

    @Override
    public String toString() {
        return "ErrorInfo{" + "errorMsg=" + errorMsg + "}";
    }
}
