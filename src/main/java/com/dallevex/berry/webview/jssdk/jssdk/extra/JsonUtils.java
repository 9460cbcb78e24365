/*
 * Two static pass-throughs to fastjson's parseObject and toJSONString, so callers never call the
 * library directly.
 */
package com.dallevex.berry.webview.jssdk.jssdk.extra;

import com.alibaba.fastjson.JSON;

/**
 * JSON to objects and back, with fastjson.
 */
public class JsonUtils {

    public static <T> T parseJson(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
