/*
 * Holds a page listener's event id, parameter, context and change receiver; the fields are private
 * with no accessors, so they can only be set by name.
 */
package com.dallevex.berry.webview.jssdk.jssdk.base;

import android.content.Context;

/**
 * A listener that a page registers through the JS bridge. ListenerFactory sets its fields by name.
 */
public abstract class BaseJsListener {
    private String mEventId;
    private Object mParam;
    private Context mContext;
    private OnChange mListener;

    /** Hears what a listener has to tell the page. */
    public interface OnChange {
        void onChange(BaseJsListener listener, Object data);
    }
}
