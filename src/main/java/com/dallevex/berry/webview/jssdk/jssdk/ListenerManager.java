/*
 * A static registry from web-view reference to that view's list of page listeners; a view must be
 * registered before addListener has any effect.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsListener;

import java.lang.ref.WeakReference;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that pages registered, kept per web view until it unregisters.
 */
public class ListenerManager {
    /**
     * Keys are compared by identity, so a lookup needs the very reference object that was
     * registered, not a new reference to the same view.
     */
    private static final Map<WeakReference<IWebView>, List<BaseJsListener>> sListeners = new IdentityHashMap<>();

    public static synchronized void register(WeakReference<IWebView> webView) {
        // Registering again replaces the list, which drops the listeners added before.
        sListeners.put(webView, new CopyOnWriteArrayList<BaseJsListener>());
    }

    public static synchronized void unRegister(WeakReference<IWebView> webView) {
        sListeners.remove(webView);
    }

    public static synchronized void addListener(WeakReference<IWebView> webView, BaseJsListener listener) {
        List<BaseJsListener> listeners = sListeners.get(webView);
        if (listeners != null) {
            listeners.add(listener);
        }
    }
}
