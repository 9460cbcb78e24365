/*
 * Forwards push-control settings to the HySignalWrapper singleton, where frequency and experiment
 * maps both end up in updateUserExp.
 */
package com.dallevex.mtp.hyns.hysignal;

import com.dallevex.hysignalwrapper.HySignalWrapper;
import com.dallevex.mtp.hyns.api.NSPushControlApi;

import java.util.Map;
import java.util.Set;

public class HyPushControlImpl implements NSPushControlApi {

    @Override
    public void updateFrequencyConfig(Map<String, String> map) {
        // The caller's map is passed straight through to the wrapper.
        HySignalWrapper.getInstance().updateUserExp(map);
    }

    @Override
    public void updateExperimentConfig(Map<String, String> map) {
        // Shares the updateUserExp route with frequency config, so the wrapper receives both kinds
        // of map through one entry point and cannot tell them apart by method.
        HySignalWrapper.getInstance().updateUserExp(map);
    }

    @Override
    public void updateMsgMaxCacheCount(long max) {
    }

    @Override
    public void updateRegisterMsgUriSet(Set<Long> set) {
    }

    @Override
    public void updateGroupMsgMaxCacheCount(long max) {

    }
}
