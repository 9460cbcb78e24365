/*
 * Replacement for the network library's WUP call (the library is not part of this project).
 * execute() encodes the servant, the function, the request's class name and the request with JCE,
 * POSTs them to getUrl(), and decodes a return code and the response into getRspProxy()'s struct:
 * code 0 calls onResponse(rsp, false), another code onError(WupError), all on the main thread. A
 * transport failure is tried getMaxRetryTimes() more times, then calls onError with a VolleyError.
 */
package com.duowan.networkmars.wup;

import com.duowan.auk.http.HttpClient;
import com.duowan.auk.http.v2.wup.WupError;
import com.duowan.auk.volley.VolleyError;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.util.List;
import java.util.Map;

public abstract class KiwiWupFunction<Req extends JceStruct, Rsp extends JceStruct> {
    public static final String CONTENT_TYPE = "application/x-wup";
    private static volatile String sDefaultUrl;
    private final Req mRequest;

    public KiwiWupFunction(Req request) {
        mRequest = request;
    }

    /** The URL of every call that does not name its own; the app hands it once. */
    public static void setDefaultUrl(String url) {
        sDefaultUrl = url;
    }

    public abstract Rsp getRspProxy();

    public abstract String getFuncName();

    public abstract String getServantName();

    public abstract void onResponse(Rsp response, boolean fromCache);

    public abstract void onError(VolleyError error);

    public String getUrl() {
        return sDefaultUrl;
    }

    public int getMaxRetryTimes() {
        return 0;
    }

    public void execute() {
        JceOutputStream os = new JceOutputStream();
        os.write(getServantName(), 0);
        os.write(getFuncName(), 1);
        if (mRequest != null) {
            os.write(mRequest.getClass().getName(), 2);
            os.write(mRequest, 3);
        }
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.putBody(os.toByteArray());
        params.setBodyContentType(CONTENT_TYPE);
        post(params, getMaxRetryTimes());
    }

    private void post(final HttpClient.RequestParams params, final int retries) {
        HttpClient.post(getUrl(), params, new HttpClient.HttpHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] body) {
                Rsp rsp;
                int code;
                try {
                    JceInputStream is = new JceInputStream(body);
                    code = is.read(0, 0, true);
                    Rsp proxy = getRspProxy();
                    rsp = proxy != null ? (Rsp) is.read(proxy, 1, false) : null;
                } catch (RuntimeException e) {
                    onError(new VolleyError(e));
                    return;
                }
                if (code == 0) {
                    onResponse(rsp, false);
                } else {
                    onError(new WupError(code, rsp));
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] body, Exception error) {
                if (retries > 0) {
                    post(params, retries - 1);
                } else {
                    onError(error != null ? new VolleyError(error) : new VolleyError("HTTP status " + statusCode));
                }
            }
        });
    }
}
