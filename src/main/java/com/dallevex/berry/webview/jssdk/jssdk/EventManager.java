/*
 * Routes decoded bridge events from the page to Java handlers. init builds a table from func name
 * to handler, and needRunOnMainLooper lets the caller choose a thread. handlerEvent either runs
 * the handler for a 'call' event or turns an 'on' request into a REGISTER event that carries a
 * listener. A single instance serves the whole process, so the last init applies to every WebView.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import com.duowan.ark.util.KLog;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 事件管理
 */

public class EventManager {

    private static EventManager msEventManager;

    /**
     * Keyed by each handler's getFuncName(); emptied and refilled on every init.
     */
    private Map<String, BaseJsHandler> mCallMap = new HashMap<>();

    private EventManager() {
    }

    public static EventManager instance() {
        if (null == msEventManager) {
            synchronized (EventManager.class) {
                if (null == msEventManager) {
                    msEventManager = new EventManager();
                }
            }
        }
        return msEventManager;
    }

    /**
     * 初始化handler列表
     *
     * @param callHandlers
     */
    public void init(List<Class<? extends BaseJsHandler>> callHandlers) {
        // Clearing first drops handlers from any earlier registration. If one class fails to
        // construct, the loop stops there and the classes after it stay unregistered.
        mCallMap.clear();
        try {
            for (Class<? extends BaseJsHandler> cls : callHandlers) {
                BaseJsHandler handler = cls.newInstance();
                mCallMap.put(handler.getFuncName(), handler);
            }
        } catch (Exception e) {
            KLog.error(this, e);
        }
    }

    /**
     * 判断事件是否需要运行在主线程中
     *
     * @param event 消息数据
     * @return 是否需要
     */
    public boolean needRunOnMainLooper(EventModel.Event event) {
        // Only 'call' events with a known handler can ask for the main thread; 'on' events and
        // unknown funcs run on the caller's thread.
        if (EventModel.Event.CALL.equals(event.__msg_type)) {
            BaseJsHandler handler = mCallMap.get(event.func);
            return handler != null && handler.needRunOnMainLooper();
        }
        return false;
    }


    /**
     * 处理消息
     * @param event  消息数据
     * @param webView webView
     */
    public EventModel.Event handlerEvent(EventModel.Event event, IWebView webView) {
        if (event == null) {
            KLog.error("jssdk", "EventManager:[handlerEvent], event is null");
            return null;
        }

        KLog.info("jssdk", "EventManager:[handlerEvent], function=%s, call=%s, eventId=%s", event.func, event.__msg_type, event.__event_id);

        if (EventModel.Event.CALL.equals(event.__msg_type)) {
            BaseJsHandler handler = mCallMap.get(event.func);
            // An unknown func returns null, so the page gets no reply for that call.
            if (handler == null) {
                return null;
            }
            return handler.handlerCall(event, webView);
        } else if (EventModel.Event.ON.equals(event.__msg_type)) {
            try {
                // params is replaced by the created listener, or by null when no class is
                // registered for the event id. The event is then relabelled REGISTER, so
                // JsSdkManage stores the listener instead of replying.
                event.params = ListenerFactory.createListener(event.__event_id, event.params, webView.getContext());
                event.__msg_type = EventModel.Event.REGISTER;
                return event;
            } catch (Exception e) {
                KLog.error(this, e);
            }
        }
        return null;
    }
}
