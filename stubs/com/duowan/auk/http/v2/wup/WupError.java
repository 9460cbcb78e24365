/*
 * Replacement for the network library's WUP error (the library is not part of this project): the
 * server's non-zero return code and the response it came with.
 */
package com.duowan.auk.http.v2.wup;

import com.duowan.auk.volley.VolleyError;
import com.duowan.taf.jce.JceStruct;

public class WupError extends VolleyError {
    public final int mCode;
    public final JceStruct mResponse;

    public WupError(int code, JceStruct response) {
        super("wup return code " + code);
        mCode = code;
        mResponse = response;
    }
}
