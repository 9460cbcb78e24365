/*
 * Contract for name lookups, single or batch, each bounded by a timeout and taking a bdns flag,
 * plus removal of the given IPs.
 */
package com.dallevex.mtp.hyns.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The DNS that the push service looks its hosts up with.
 */
public interface NSDnsApi {
    String[] getHostByName(String host, long timeout, boolean bdns);

    Map<String, String[]> getHostByNames(ArrayList<String> hosts, long timeout, boolean bdns);

    boolean removeIps(List<String> ips);
}
