/*
 * Base of the bridge functions: subclasses supply a name and a call result, and handlerCall wraps
 * that result in a callback event addressed to the caller's __callback_id.
 */
package com.dallevex.berry.webview.jssdk.jssdk.base;

import com.dallevex.berry.webview.jssdk.jssdk.EventModel;
import com.dallevex.berry.webview.jssdk.jssdk.IWebView;

/**
 * A function that a page calls through the JS bridge, by its name.
 */
public abstract class BaseJsHandler {

    public abstract String getFuncName();

    /** Whether the call must run on the main thread. */
    public boolean needRunOnMainLooper() {
        return false;
    }

    /** The call's answer: a callback event for the call's __callback_id, carrying the data. */
    public EventModel.Event handlerCall(EventModel.Event event, IWebView webView) {
        EventModel.Event answer = new EventModel.Event();
        answer.__msg_type = EventModel.Event.CALLBACK;
        // Copying the id is what lets the page match this answer to its pending call.
        answer.__callback_id = event.__callback_id;
        answer.__params = call(event.params, webView);
        return answer;
    }

    /** What the function gives the page for these parameters. */
    protected abstract Object call(Object params, IWebView webView);
}
