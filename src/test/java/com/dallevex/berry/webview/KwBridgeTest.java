/*
 * Runs the bridge script's page-side tests under Node.js, passing the script's path as an
 * argument; the test passes only when Node exits with status 0.
 */
package com.dallevex.berry.webview;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

/** The page side of the JS bridge, run by Node.js in a fake page. */
public class KwBridgeTest {
    @Test
    public void kwbridgeQueuesAnnouncesHandsOverAndAnswers() throws Exception {
        Process node = new ProcessBuilder("node", new File("src/test/js/kwbridge.test.js").getPath(), new File("src/main/res/raw/kwbridge.js").getPath())
                .redirectErrorStream(true).start();
        // Output is read to its end before waitFor, so the child cannot stall on a full pipe; it
        // also becomes the failure message.
        String output = new String(node.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(output, 0, node.waitFor());
    }
}
