/*
 * Tests two push-service hooks under Robolectric: HyDns resolving names and removing IPs, and
 * HyUserInfoImpl passing user changes on to the signal service. Each test checks the lines that
 * the Printed rule captured from the stubbed services.
 */
package com.dallevex.mtp.hyns.hysignal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import support.Printed;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PushHooksTest {
    @Rule
    public final Printed printed = new Printed();

    @Test
    public void dnsResolvesAndRemoves() {
        HyDns dns = new HyDns();
        assertTrue(Arrays.asList(dns.getHostByName("localhost", 1000, false)).contains("127.0.0.1"));
        assertTrue(dns.removeIps(Collections.singletonList("10.0.0.1")));
        assertTrue(printed.has("HttpDns <- removeIps [10.0.0.1]"));
        // getHostByNames returns empty for localhost here, even though getHostByName resolved the
        // same name.
        assertTrue(dns.getHostByNames(new java.util.ArrayList<>(Collections.singletonList("localhost")), 1000, false).isEmpty());
    }

    @Test
    public void partialUserUpdatesKeepWhatWasKnown() {
        HyUserInfoImpl user = new HyUserInfoImpl();
        // Each partial update sends the whole login info again and keeps the fields set earlier;
        // uid 5 and token "tok" survive the later login and type updates.
        user.updateUid(5);
        assertTrue(printed.has("HySignal <- setHuyaUid 5"));
        assertTrue(printed.has("HySignal <- setLoginInfo uid=5 login=false token= type=0"));
        user.updateToken("tok");
        assertTrue(printed.has("HySignal <- setLoginInfo uid=5 login=false token=tok type=0"));
        user.updateIsLogin(true);
        user.updateTokenType(3);
        assertTrue(printed.has("HySignal <- setLoginInfo uid=5 login=true token=tok type=3"));
        // Only the uid update sends setHuyaUid, so it is sent once.
        assertEquals(1, printed.lines().stream().filter(l -> l.startsWith("HySignal <- setHuyaUid")).count());
        user.updateUserInfo(null);
        // Four setLoginInfo lines came from the uid, token, login and type updates;
        // updateUserInfo(null) adds none.
        assertEquals(4, printed.lines().stream().filter(l -> l.startsWith("HySignal <- setLoginInfo")).count());
    }
}
