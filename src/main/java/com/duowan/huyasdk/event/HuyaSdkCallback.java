package com.duowan.huyasdk.event;

/**
 * > 回调通知
 */
public class HuyaSdkCallback {
    /*虎牙VP SDK 初始化成功*/
    public static class MediaSDKReady{
    }

    /*虎牙VP SDK 各操作的ACK结果*/
    public static class MediaSDKACK {
        public boolean mSuccess = false;
        /**
         * The field default false is always replaced by the constructor argument.
         */
        public MediaSDKACK(boolean mSuccess){
            this.mSuccess = mSuccess;
        }
    }

    /*虎牙VP SDK 获取频道信息成功*/
    public static class GetLiveInfo{
    }
}
