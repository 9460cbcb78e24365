/*
 * Stand-in for the push service's DNS client (not part of this project): it resolves through the
 * system's resolver and prints each request.
 */
package com.dallevex.httpdns.dns;

import java.net.InetAddress;
import java.util.List;

public class HttpDns {
    private static final HttpDns sInstance = new HttpDns();

    public static HttpDns getInstance() {
        return sInstance;
    }

    public String[] getIpsSync(String host, long timeout) {
        System.out.println("HttpDns <- getIpsSync " + host);
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < ips.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            return ips;
        } catch (Exception e) {
            return new String[0];
        }
    }

    public void removeIps(List<String> ips) {
        System.out.println("HttpDns <- removeIps " + ips);
    }
}
