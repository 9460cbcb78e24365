/*
 * Supplies the two tables that JsSdkManage.registerAPI installs. The listener map is empty, so
 * ListenerFactory creates no listener for any event id. The handler list is fixed, and
 * EventManager instantiates each class in it by reflection.
 */
package com.dallevex.berry.webview.jssdk.impl.jssdk;

import com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler.CurrentChannelInfo;
import com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler.GetAppInfo;
import com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler.GetCurrentUserInfo;
import com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler.HyUdbSdkCommon;
import com.dallevex.berry.webview.jssdk.impl.jssdk.callhandler.Quit;
import com.dallevex.berry.webview.jssdk.jssdk.JsApiRegisterInterface;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsHandler;
import com.dallevex.berry.webview.jssdk.jssdk.base.BaseJsListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KiwiJsApiRegister implements JsApiRegisterInterface {

    @Override
    public Map<String, Class<? extends BaseJsListener>> createListenerMap() {
        // Empty, with room for 20 entries; each 'on' request therefore becomes a REGISTER event
        // with null params, which handlerQueue skips.
        return new HashMap<>(20);
    }

    /**
     * 注册 API, 直接指定类
     */
    @Override
    public List<Class<? extends BaseJsHandler>> createHandlerList() {
        // Each class needs a no-arg constructor because EventManager.init calls newInstance. If
        // two classes report the same func name, only the later one stays in the table.
        return Arrays.asList(
                GetAppInfo.class,
                GetCurrentUserInfo.class,
                Quit.class,
                CurrentChannelInfo.class,
                HyUdbSdkCommon.class);
    }

    public static final class EventId {
    }

}
