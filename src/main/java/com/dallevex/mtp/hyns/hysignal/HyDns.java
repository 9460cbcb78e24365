/*
 * Adapts the NSDnsApi contract onto the HttpDns singleton, forwarding single-host lookups and IP
 * removal to it; batch lookup returns an empty map.
 */
package com.dallevex.mtp.hyns.hysignal;

import com.dallevex.httpdns.dns.HttpDns;
import com.dallevex.mtp.hyns.api.NSDnsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyDns implements NSDnsApi {
    @Override
    public String[] getHostByName(final String host,long timeout,boolean bdns) {
        // The bdns flag is not used; the lookup is synchronous and bounded by timeout.
        return HttpDns.getInstance().getIpsSync(host, timeout);
    }

    @Override
    public Map<String, String[]> getHostByNames(ArrayList<String> hosts, long timeout, boolean bdns) {
        return new HashMap<>();
    }

    @Override
    public boolean removeIps(final List<String> ips) {
        HttpDns.getInstance().removeIps(ips);
        // Returns true unconditionally once the HttpDns call returns.
        return true;
    }
}
