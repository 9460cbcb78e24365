package com.dallevex.berry.webview.jssdk.jssdk;

import android.util.Base64;

import com.duowan.ark.util.KLog;
import com.duowan.auk.util.FP;
import com.duowan.auk.util.StringUtils;
import com.duowan.auk.util.ThreadUtils;
import com.dallevex.berry.common.util.TaskExecutor;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsListener;
import com.dallevex.berry.webview.jssdk.jssdk.extra.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc Js Sdk 管理控制
 */
public class JsSdkManage {
    public static final String  TAG = "JsSdkManage";
    private static final String CUSTOM_PROTOCOL_SCHEME = "kiwi";
    private static final String QUEUE_HAS_MESSAGE = "dispatch_message/";
    private static final String SCENE_FETCHQUEUE = "SCENE_FETCHQUEUE";
    private static final String DATA_TAG = "kiwi://private/setresult/";
    private static final String TAG_QUEUE_HAS_MESSAGE = CUSTOM_PROTOCOL_SCHEME + "://" + QUEUE_HAS_MESSAGE;

    /**
     * A weak reference, so the manager does not hold the view in memory; release sets it to null.
     */
    private WeakReference<IWebView> mWebView;

    public JsSdkManage(IWebView webView) {
        this.mWebView = new WeakReference<>(webView);
        ListenerManager.register(mWebView);
    }

    public void release() {
        KLog.info(TAG, "[JsSDK]release called");
        ListenerManager.unRegister(mWebView);
        this.mWebView = null;
    }

    /**
     * 注册 API 接口
     *
     * @param cls 注册列表
     */
    public void registerAPI(JsApiRegisterInterface cls) {
        EventManager.instance().init(cls.createHandlerList());
        ListenerFactory.registerListener(cls.createListenerMap());
    }

    public void handlerRequest(final String url) {
        // Only the "kiwi" prefix is checked here; kiwi URLs that match neither branch below do
        // nothing.
        if (StringUtils.isNullOrEmpty(url) || !url.startsWith(CUSTOM_PROTOCOL_SCHEME)) {
            return;
        }

        final IWebView webView = mWebView == null ? null : mWebView.get();
        if (webView == null) {
            return;
        }

        if (url.startsWith(TAG_QUEUE_HAS_MESSAGE)) {
            JsSdkInvokeHelper.fetchQueue(webView);
        } else if (url.startsWith(DATA_TAG)) {
            String data = url.replace(DATA_TAG, "");
            int index = data.indexOf("&");
            if (index == -1) {
                KLog.error(TAG, "[JsSDK]parse error Request : ", data);
                return;
            }

            String scene = data.substring(0, index);
            final String data1 = data.substring(index + 1, data.length());
            if (SCENE_FETCHQUEUE.equals(scene)) {
                // Decoding and dispatch run on the proxy handler instead of the WebView callback
                // thread; the runnable holds webView strongly until it runs.
                TaskExecutor.proxyHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handlerQueue(webView, data1);
                    }
                });
            }

            // Sent for every setresult URL that contains a &, whatever its scene, and before the
            // posted queue work has run.
            JsSdkInvokeHelper.continueSetResult(webView);
        }
    }

    private void handlerQueue(final IWebView webView, String data) {
        try {
            KLog.debug(TAG, "[JsSDK]data from js : " + data);

            // The payload is base64 of a UTF-8 JSON array whose entries are themselves JSON
            // strings, one Event each.
            byte[] checkResult = Base64.decode(data.getBytes("utf-8"), Base64.DEFAULT);
            data = new String(checkResult, "utf-8");

            List events = JsonUtils.parseJson(data, ArrayList.class);
            if (FP.empty(events)) {
                return;
            }

            String value = null;
            final EventManager eventManager = EventManager.instance();
            for (Object obj : events) {
                // Entries that are not strings are skipped without logging.
                if (!(obj instanceof String)) {
                    continue;
                }

                value = (String) obj;
                final EventModel.Event event = JsonUtils.parseJson(value, EventModel.Event.class);
                // Events that need the main thread are handed off and the loop moves on, so their
                // replies may arrive after replies to later events in the same batch.
                if (eventManager.needRunOnMainLooper(event)) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            EventModel.Event ret = eventManager.handlerEvent(event, webView);
                            if (ret != null) {
                                if (EventModel.Event.REGISTER.equals(ret.__msg_type)) {
                                    if (ret.params instanceof BaseJsListener) {
                                        // Listeners are filed under this manager's own weak
                                        // reference, the same one registered in the constructor.
                                        ListenerManager.addListener(mWebView, (BaseJsListener) ret.params);
                                    }
                                } else {
                                    // Any result that is not REGISTER goes back to the page as
                                    // JSON through _handleMessageFromKiwi.
                                    JsSdkInvokeHelper.handleMessageFromKiwi(webView, JsonUtils.toJson(ret));
                                }
                            }
                        }
                    });
                    continue;
                }

                // Same handling as the main-thread branch, but run on the proxy handler's thread.
                EventModel.Event ret = eventManager.handlerEvent(event, webView);
                if (ret != null) {
                    if (EventModel.Event.REGISTER.equals(ret.__msg_type)) {
                        if (ret.params instanceof BaseJsListener) {
                            ListenerManager.addListener(mWebView, (BaseJsListener) ret.params);
                        }
                    } else {
                        JsSdkInvokeHelper.handleMessageFromKiwi(webView, JsonUtils.toJson(ret));
                    }
                }
            }
        } catch (Exception e) {
            // A decode or parse failure is logged and drops the rest of the batch.
            KLog.error(TAG, e);
        }
    }

}
