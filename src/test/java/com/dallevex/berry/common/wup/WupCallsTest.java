/*
 * Checks WUP call behaviour against the test server: how many times a failing call is sent, and
 * where metric reports go. Requests are counted from Printed lines that start with "Server <- "
 * followed by the function name.
 */
package com.dallevex.berry.common.wup;

import android.os.Looper;

import com.duowan.HUYA.GetLivingInfoReq;
import com.duowan.HUYA.GetMobilePropsListReq;
import com.duowan.auk.http.v2.wup.WupError;
import com.duowan.auk.volley.VolleyError;
import com.duowan.networkmars.wup.KiwiWupFunction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import support.Printed;
import support.Server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WupCallsTest {
    @Rule
    public final Printed printed = new Printed();

    @Before
    public void setUp() throws Exception {
        Server.answer("{}");
        // as the live SDK hands it at its start
        KiwiWupFunction.setDefaultUrl(WupConstants.DEFAULT_URL);
    }

    /** Waits for the answer of a call, which arrives on the main thread. */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds in all. Each round idles the main
        // looper so that posted answers run. It returns null on timeout, so the caller's assertion
        // fails instead of hanging.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get();
    }

    @Test
    public void transportFailuresAreTriedAgain() throws Exception {
        // Both functions answer HTTP 500, a transport failure rather than a WUP error code.
        Server.answer("{'wup':{'PropsUIServer.getMobilePropsList':{'status':500},'liveui.getLivingInfo':{'status':500}}}");
        final AtomicReference<VolleyError> error = new AtomicReference<>();
        new GameLiveWupFunction.GetMobilePropsList(new GetMobilePropsListReq()) {
            @Override
            public void onError(VolleyError e) {
                error.set(e);
            }
        }.execute();
        // The error is a transport error, not a WupError. The props list call is expected to be
        // sent 4 times in all before it gives up.
        assertFalse(await(error) instanceof WupError);
        assertEquals(4, printed.lines().stream().filter(l -> l.startsWith("Server <- PropsUIServer.getMobilePropsList")).count());

        // Clears the shared holder so that await waits for the second call's own error.
        error.set(null);
        new GameLiveWupFunction.GetLivingInfo(new GetLivingInfoReq()) {
            @Override
            public void onError(VolleyError e) {
                error.set(e);
            }
        }.execute();
        assertNotNull(await(error));
        // The living-info call is sent only once, so repeating is decided per function.
        assertEquals(1, printed.lines().stream().filter(l -> l.startsWith("Server <- liveui.getLivingInfo")).count());
    }

    @Test
    public void metricsGoToTheMetricUrl() throws Exception {
        // Points the default URL away from the test server. The report still reaching the server
        // shows that metric calls do not use the default URL.
        KiwiWupFunction.setDefaultUrl("http://127.0.0.1:9/");
        new GameLiveWupFunction.MetricReport(new com.duowan.HUYA.MetricSet()).execute();
        // Polls without idling the looper, since only the outgoing request is awaited, not an
        // answer.
        for (int i = 0; i < 500 && !printed.lines().toString().contains("Server <- metric.report"); i++) {
            Thread.sleep(10);
        }
        assertTrue(printed.lines().toString().contains("Server <- metric.report"));
    }
}
