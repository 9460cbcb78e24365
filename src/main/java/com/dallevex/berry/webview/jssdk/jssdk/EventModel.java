/*
 * Plain data shapes that JsSdkManage parses from the page's JSON and writes back as replies;
 * Event.__msg_type holds one of the constants below.
 */
package com.dallevex.berry.webview.jssdk.jssdk;

import com.duowan.auk.NoProguard;

public class EventModel implements NoProguard {

    /**
     * 错误数据模型
     */
    public static class Error implements NoProguard {
        public String __err_code;
    }


    /**
     * 数据结构
     */
    public static class Event implements NoProguard {

        /**
         * 消息类型
         * 该值会设置在 __msg_type 中
         */
        public static final String CALL = "call";            // 调用
        /**
         * CALL and ON come from the page; EventManager rewrites ON to REGISTER, which stays on the
         * Java side.
         */
        public static final String CALLBACK = "callback";    // 回调
        public static final String EVENT = "event";          // 事件
        public static final String REGISTER = "register";
        public static final String ON = "on";


        /** 当前数据类型*/
        public String __msg_type;

        /** 事件标识*/
        public String __event_id;

        /** 回调标识*/
        public String __callback_id;

        /** 请求参数*/
        public Object params;

        /** 请求参数 原始值*/
        public Object __params;

        /** 方法名*/
        public String func;
    }

}
