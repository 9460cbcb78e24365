/*
 * Calls functions on the page's KiwiJSBridge object by loading javascript: URLs. Each public
 * method builds a call string, and invoke prefixes it and loads it on the main thread. When called
 * from another thread, invoke posts the load to the view.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import android.os.Looper;
import android.text.TextUtils;

public class JsSdkInvokeHelper {

    private static final String FETCHQUEUE = "_fetchQueue";
    private static final String HASINIT = "_hasInit";
    private static final String HANDLEMESSAGEFROMKIWI = "_handleMessageFromKiwi";
    private static final String CONTINUESETRESULT = "_continueSetResult";

    private static final String INTERFACE = "KiwiJSBridge";
    private static final String JS_TAG = "javascript";

    public static void fetchQueue(final IWebView webView) {
        invoke(webView, createFunc(FETCHQUEUE));
    }

    public static void initFinish(final IWebView webView) {
        invoke(webView, HASINIT + "=true");
    }

    public static void handleMessageFromKiwi(final IWebView webView, final String message) {
        invoke(webView, createFunc(HANDLEMESSAGEFROMKIWI, message));
    }

    public static void continueSetResult(final IWebView webView) {
        invoke(webView, createFunc(CONTINUESETRESULT));
    }

    /**
     * Params are joined with commas exactly as given, with no quoting, so each must already be a
     * JS expression. For example, createFunc("f", "a", "b") gives "f(a,b)" and createFunc("f")
     * gives "f()".
     */
    private static String createFunc(String funcName, String... params) {
        if (TextUtils.isEmpty(funcName)) {
            return "";
        }

        String args = "";
        if (params != null) {
            int length = params.length;
            for (int index = 0; index < length; index++) {
                args += params[index] + ",";
            }

            if (args.length() != 0) {
                args = args.substring(0, args.length() - 1);
            }
        }

        return String.format("%s(%s)", funcName, args);
    }

    private static void invoke(final IWebView webView, final String func) {
        if (webView == null || TextUtils.isEmpty(func)) {
            return;
        }

        // WebView methods must be called from the main thread, hence the post when this runs on
        // another thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Percent signs become %25 because a javascript: URL is percent-decoded before it
            // runs; a message containing "50%" therefore reaches the page as "50%".
            webView.loadUrl(String.format("%s:%s.%s", JS_TAG, INTERFACE, func.replace("%", "%25")));
        } else {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    webView.loadUrl(String.format("%s:%s.%s", JS_TAG, INTERFACE, func.replace("%", "%25")));
                }
            });
        }
    }
}
