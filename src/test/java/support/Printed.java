/*
 * Replaces System.out for the length of a test with a stream that passes each finished line to the
 * real output and also keeps it. It also installs a security manager whose checkExit throws Exit.
 * Tests read the kept lines through lines, has and count, and after restores both the stream and
 * the manager.
 */
package support;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps what the program prints during a test (the stand-ins print what reaches them), and turns
 * a System.exit into an Exit exception so that the test run goes on.
 */
public class Printed extends ExternalResource {
    private final ByteArrayOutputStream copy = new ByteArrayOutputStream();
    private PrintStream original;

    /**
     * An Error rather than an Exception, so catch blocks for Exception in the code under test do
     * not swallow it before the test sees it.
     */
    public static class Exit extends Error {
        public Exit(int status) {
            super("exit " + status);
        }
    }

    @Override
    protected void before() {
        original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                line.write(b);
                if (b == '\n') {
                    original.write(line.toByteArray(), 0, line.size());
                    // The copy lock keeps lines and clear from reading or resetting it in the
                    // middle of a write.
                    synchronized (copy) {
                        copy.write(line.toByteArray(), 0, line.size());
                    }
                    line.reset();
                }
            }
        }, true));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Any exit status becomes an Exit carrying that status, so the JVM running the
                // tests keeps going.
                throw new Exit(status);
            }
        });
    }

    @Override
    protected void after() {
        System.setSecurityManager(null);
        System.setOut(original);
    }

    public List<String> lines() {
        synchronized (copy) {
            // Decodes the kept bytes as UTF-8 and splits them on newlines. A fresh list is
            // returned, so a caller can change it freely.
            return new ArrayList<>(Arrays.asList(new String(copy.toByteArray(), StandardCharsets.UTF_8).split("\n")));
        }
    }

    /** Whether a printed line is exactly this one. */
    public boolean has(String line) {
        return lines().contains(line);
    }

    public int count(String line) {
        int n = 0;
        for (String l : lines()) {
            // Counts exact matches only, not lines that merely start with the text.
            n += l.equals(line) ? 1 : 0;
        }
        return n;
    }

    public void clear() {
        synchronized (copy) {
            copy.reset();
        }
    }

    /** The message that Unity's UniSdkCallback.OnSdkMsgCallback gets, as AndroidPlugin builds it. */
    public static String sdkMsg(String callbackType, int code, String data) {
        // For example, sdkMsg("CheckLocationPermissionDone", 1, "\"\"") ends in
        // {"callbackType":"CheckLocationPermissionDone","code":1,"data":""}). Data is inserted
        // raw, so a string value must bring its own quotes.
        return "Unity <- UniSdkCallback.OnSdkMsgCallback({\"callbackType\":\"" + callbackType + "\",\"code\":" + code + ",\"data\":" + data + "})";
    }
}
