/*
 * Contract for the tables registerAPI installs: listener classes keyed by event id, and handler
 * classes keyed later by func name.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsListener;

import java.util.List;
import java.util.Map;

/**
 * @desc Js 注册的接口
 */

public interface JsApiRegisterInterface {

    Map<String, Class<? extends BaseJsListener>> createListenerMap();

    List<Class<? extends BaseJsHandler>> createHandlerList();
}
