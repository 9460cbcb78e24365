/*
 * Supplies the bridge script. The page runs JS_INIT to request it, and getJsCode serves the
 * bundled raw resource, which is read once and cached as bytes for all later requests.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import android.content.Context;
import android.content.res.Resources;

import com.duowan.ark.util.KLog;
import com.dallevex.berry.common.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class JsCodeHolder {

    public static final String JS_INIT = "var myScript= document.createElement(\"script\");" +
            "myScript.type = \"text/javascript\";" +
            "myScript.src=\"_kiwi_init_sdk.js\";" +
            "document.body.appendChild(myScript);" +
            "void(0);";

    /**
     * Shared by all WebViews in the process; each caller gets its own stream over the same bytes.
     */
    private static byte[] mJsData;

    public static InputStream getJsCode(Context context) {
        if (mJsData == null) {
            synchronized (JsCodeHolder.class) {
                if (mJsData == null) {
                    mJsData = readJsSdk(context).getBytes();
                }
            }
        }

        return new ByteArrayInputStream(mJsData);
    }

    private static String readJsSdk(Context context) {
        String result = "";

        try {
            Resources res = context.getResources();
            InputStream in = res.openRawResource(ResourceUtil.getRawResIDByName("kwbridge"));

            // available() is taken as the full resource length. A short read is only logged, and
            // the string is built from the whole buffer either way.
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            int count = in.read(buffer);
            in.close();
            if (count != lenght) {
                KLog.error("JsCodeHolder", "count != lenght");
            }

            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            KLog.error("JsCodeHolder", e);
        }

        // On failure the empty string goes back to getJsCode, which caches its bytes like any
        // other result.
        return result;
    }
}
