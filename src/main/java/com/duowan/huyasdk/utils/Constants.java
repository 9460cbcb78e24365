/*
 * Turns a requested bitrate in kbps into an encoder type code and holds fixed ids and codes for
 * the video SDK. videoEncodeType reads the enableH265 property on every call and passes the rate
 * to the H.264 or H.265 lookup. Each lookup walks fixed thresholds in rising order and returns the
 * code of the first tier whose kbps is at least the rate. Rates above 6000 get the 8000K code.
 */
package com.duowan.huyasdk.utils;

import com.duowan.auk.ArkValue;
import com.dallevex.berry.common.Properties;

/**
 * 常量
 */

public class Constants {
    /**
     * Example: a rate of 1000 gives 412 when enableH265 is off and 512 when it is on. Both come
     * from the 1200 threshold.
     */
    public static int videoEncodeType(int rate) {
        return Properties.enableH265.get() ? videoH265EncodeType(rate) : videoH264EncodeType(rate);
    }

    /*虎牙直播SDK AppKey*/
    public static final int APP_KEY = ArkValue.debuggable() ? 67 : 66;

    /**
     * Codec ids, with raw outside the 0/1 range. h264 and h265 have the same values as H264 and
     * H265 further down.
     */
    public static class EncodeType{
        public static final int h264 = 0;
        public static final int h265 = 1;
        public static final int raw = 255;
    }

    /*登陆者身份 访众*/
    public static final int VP_NEW_AUDIENCE            = 200;
    /*登陆者身份 主播*/
    public static final int VP_NEW_PRESENTER           = 201;

    /*最大的重试次数*/
    public static final int MAX_VP_RETRY_TIMES = 5;

    /* 音视频链路接入虎牙Link服务Id*/
    public static final long HUYA_LINK_SERVICE_GROUP_ID = 5L;

    // 编码类型
    /***
     * 264编码类型的起始Index
     */
    public static final int VIDEO_264_BASE = 400;
    /**
     * Each code is VIDEO_264_BASE plus kbps divided by 100. For example, 1200K gives 400 + 12 =
     * 412.
     */
    public static final int VIDEO_H264_100K =401; /*100kbps*/
    public static final int VIDEO_H264_500K =405; /*500kbps*/
    public static final int VIDEO_H264_800K =408; /*800kbps*/

    public static final int VIDEO_H264_1200K =412; /*1200kbps*/
    public static final int VIDEO_H264_1500K =415; /*1500kbps*/

    public static final int VIDEO_H264_2000K =420; /*2000kbps*/
    public static final int VIDEO_H264_3000K =430; /*3000kbps*/

    public static final int VIDEO_H264_4000K =440; /*4000kbps*/
    public static final int VIDEO_H264_6000K =460; /*6000kbps*/
    public static final int VIDEO_H264_8000K =480; /*8000kbps*/
    /**
     * START and END are the lowest and highest H.264 codes, but only the ten listed values between
     * them are real tiers.
     */
    public static final int VIDEO_264_START = 401;
    public static final int VIDEO_H264_END = 480;

    public static final int VIDEO_265_BASE = 500;
    /**
     * The H.265 table starts at 300K, which is 500 + 3. It has no 100K tier, so any rate up to 300
     * maps to 503.
     */
    public static final int VIDEO_H265_300K =503; /*300kbps*/
    public static final int VIDEO_H265_500K =505; /*500kbps*/
    public static final int VIDEO_H265_800K =508; /*800kbps*/

    public static final int VIDEO_H265_1200K =512; /*1200kbps*/
    public static final int VIDEO_H265_1500K =515; /*1500kbps*/

    public static final int VIDEO_H265_2000K =520; /*2000kbps*/
    public static final int VIDEO_H265_3000K =530; /*3000kbps*/

    public static final int VIDEO_H265_4000K =540; /*4000kbps*/
    public static final int VIDEO_H265_6000K =560; /*6000kbps*/
    public static final int VIDEO_H265_8000K =580; /*8000kbps*/
    public static final int VIDEO_265_START = 503;
    public static final int VIDEO_H265_END = 580;

    /*登陆者身份类型*/
    public static final class LoginUserMode{
        /*登陆者身份 访众*/
        public static final int  LOGIN_USER_AUDIENCE            = 0;
        /*登陆者身份 主播*/
        public static final int  LOGIN_USER_PRESENTER           = 1;
    }

    /*根据码率获取H264码率*/
    public static int videoH264EncodeType(int rate) {
        // Zero or negative rates fall into this first branch. Example: 2500 passes the 2000 check
        // and stops at 3000, giving 430.
        if(rate <= 100) return VIDEO_H264_100K;
        else if(rate <= 500) return VIDEO_H264_500K;
        else if(rate<=800) return VIDEO_H264_800K;

        else if(rate<=1200) return VIDEO_H264_1200K;
        else if(rate<=1500) return VIDEO_H264_1500K;

        else if(rate<=2000) return VIDEO_H264_2000K;
        else if(rate<=3000) return VIDEO_H264_3000K;

        else if(rate<=4000) return VIDEO_H264_4000K;
        else if(rate<=6000) return VIDEO_H264_6000K;
        else return VIDEO_H264_8000K;
    }

    /*根据码率获取H265码率*/
    public static int videoH265EncodeType(int rate) {
        // Same ladder as H.264 but with a 300 floor. Example: 250 gives 503 and 7000 gives 580.
        if(rate <= 300) return VIDEO_H265_300K;
        else if(rate <= 500) return VIDEO_H265_500K;
        else if(rate<=800) return VIDEO_H265_800K;

        else if(rate<=1200) return VIDEO_H265_1200K;
        else if(rate<=1500) return VIDEO_H265_1500K;

        else if(rate<=2000) return VIDEO_H265_2000K;
        else if(rate<=3000) return VIDEO_H265_3000K;

        else if(rate<=4000) return VIDEO_H265_4000K;
        else if(rate<=6000) return VIDEO_H265_6000K;
        else return VIDEO_H265_8000K;
    }

    /**
     * Raw video and raw audio use separate values, 0 and 32.
     */
    public static final int STREAM_VIDEO_RAW         = 0;    /* 裸码 */
    public static final int STREAM_AUDIO_RAW         = 32;   /* 裸码 */

    public static final int H264 = 0;
    public static final int H265 = 1;

    /**
     * Audio codec ids.
     */
    public static final int AUDIO_AACPLUS = 1;
    public static final int AUDIO_OPUS = 55;

    /*链路使用的场景*/
    public static final int ANCHOR_LINK_USE_CASE = 2;
    /**
     * Link use cases: 1 for audio, 2 for anchor.
     */
    public static final int AUDIO_LINK_USE_CASE = 1;

    /*自身的Sid*/
    public static long mySid(){
        // Reads the tid property on every call, so a change to it shows up the next time this is
        // called.
        return Properties.tid.get();
    }
}
