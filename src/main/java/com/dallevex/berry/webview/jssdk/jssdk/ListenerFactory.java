/*
 * Builds listener objects for 'on' requests. registerListener installs a table from event id to
 * class that the whole process shares. createListener instantiates the class by reflection and
 * writes its fields directly. A missing id, a class that is not a listener, or a construction
 * failure all give null, which EventManager passes on as REGISTER params.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import android.content.Context;

import com.duowan.ark.util.KLog;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsListener;
import com.dallevex.berry.webview.jssdk.jssdk.extra.Reflect;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 监听对象的生成工厂
 */
public class ListenerFactory {
    /**
     * Replaced wholesale by each registerListener call, so the last registration applies to every
     * WebView.
     */
    private static Map<String, Class> mListenerMap = new HashMap<>();

    /**
     * 注册监听列表
     * @param map 监听map
     */
    public static void registerListener(Map<String, Class<? extends BaseJsListener>> map) {
        mListenerMap.clear();
        mListenerMap.putAll(map);
    }

    /**
     * 根据监听事件数据类型创建实例
     *
     * @param eventId  事件id
     * @param param    参数
     * @param context  上下文
     * @return object
     */
    public static Object createListener(String eventId,
                                        Object param, Context context) {
        if (eventId == null) {
            return null;
        }

        Class cls = mListenerMap.get(eventId);
        if (cls == null) {
            return null;
        }

        boolean isChildClass = BaseJsListener.class.isAssignableFrom(cls);
        if (!isChildClass) {
            return null;
        }

        try {
            BaseJsListener listener = Reflect.on(cls).create().get();
            // These field names must match fields Reflect can reach on the listener; if any set
            // fails, null is returned after logging.
            Reflect.on(listener).set("mEventId", eventId);
            Reflect.on(listener).set("mParam", param);
            Reflect.on(listener).set("mContext", context);
            return listener;
        } catch (Exception e) {
            KLog.error("[JsSDK]createListener", e);
        }
        return null;
    }

    /**
     * 设置回调
     * @param targe 对象
     * @param listener 监听
     */
    public static void setOnChangeListener(BaseJsListener targe, BaseJsListener.OnChange listener) {
        if (targe == null || listener == null) {
            return;
        }

        boolean isChildClass = BaseJsListener.class.isAssignableFrom(targe.getClass());
        if (!isChildClass) {
            return;
        }

        try {
            // Writes mListener directly, replacing any earlier OnChange on that listener; failures
            // are only logged.
            Reflect.on(targe).set("mListener", listener);
        } catch (Exception e) {
            KLog.error("[JsSDK]setOnChangeListener", e);
        }
    }
}
