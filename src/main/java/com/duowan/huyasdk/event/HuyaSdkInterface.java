/*
 * Request event types for the SDK, one nested class per action. Most carry no data;
 * GetLiveInfoByGame carries a channel id, sub-channel id and user id.
 */
package com.duowan.huyasdk.event;

/**
 * > 接口回调
 */
public class HuyaSdkInterface {
    /*获取频道信息*/
    public static class GetLiveInfo{
    }

    /*获取频道信息*/
    public static class GetLiveInfoByGame {
        public long channelId; /*频道Id*/
        public long subId; /*子频道Id*/
        public long uid; /*UId*/
        /**
         * Each id is set only here.
         */
        public GetLiveInfoByGame(long channelId,long subId,long uid){
            this.channelId = channelId;
            this.subId = subId;
            this.uid = uid;
        }
    }

    /*切换码率*/
    public static class SwitchRate{
    }

    /*切换频道*/
    public static class SwitchLive{
    }

    /*开始播放流*/
    public static class VideoRenderStart{
    }

    /*停止播放流*/
    public static class VideoRenderStop{
    }
}
