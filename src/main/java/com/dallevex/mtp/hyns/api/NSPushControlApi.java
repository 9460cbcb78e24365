/*
 * Callbacks that pass setting updates in: string-keyed config maps, cache limits as longs and a
 * set of message URIs.
 */
package com.dallevex.mtp.hyns.api;

import java.util.Map;
import java.util.Set;

/**
 * The push service's settings that the app is told of.
 */
public interface NSPushControlApi {
    void updateFrequencyConfig(Map<String, String> map);

    void updateExperimentConfig(Map<String, String> map);

    void updateMsgMaxCacheCount(long max);

    void updateRegisterMsgUriSet(Set<Long> set);

    void updateGroupMsgMaxCacheCount(long max);
}
