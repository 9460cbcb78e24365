/*
 * Tests three helper areas under Robolectric: collecting log files into zips, downloading files
 * over HTTP, and installing the crash handler. The log tests write files into Helper's log
 * directory with chosen modification times through log(), and read zip contents back sorted
 * through entries(). The download tests run against the local test server, which Server.answer
 * configures per test, and each one blocks on a latch until the listener reports an end. setUp
 * resets the server answer, sets the global context and creates the log directory before each
 * test.
 */
package com.dallevex.berry.utils;

import android.os.AsyncTask;

import com.dallevex.berry.utils.crashreport.CrashReportHelper;
import com.dallevex.berry.utils.framework.Helper;
import com.duowan.auk.ArkValue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import support.Printed;
import support.Server;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public final Printed printed = new Printed();

    /**
     * Set in setUp from Helper.getLogsDir(), after the global context is in place.
     */
    private File logs;

    @Before
    public void setUp() throws Exception {
        // Server.answer is static, so it is reset each test; otherwise the paths configured by
        // filesAreDownloaded would carry over.
        Server.answer("{}");
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        logs = new File(Helper.getLogsDir());
        logs.mkdirs();
    }

    private File log(String name, long modified) throws Exception {
        File f = new File(logs, name);
        // Each file's content is its own name, so no file is empty.
        Files.write(f.toPath(), name.getBytes());
        // Set after the write, because writing would update the time again. The span tests depend
        // on this value.
        f.setLastModified(modified);
        return f;
    }

    private static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            z.stream().forEach(e -> names.add(e.getName()));
        }
        // Sorted because the tests check which entries a zip holds, not their order.
        Collections.sort(names);
        return names;
    }

    @Test
    public void currentLogsAreZipped() throws Exception {
        // With no log files written yet, getLog returns null rather than an empty zip.
        assertNull(Helper.getLog());
        // A rotated log named with today's month and day; it is put in the zip only when getLog is
        // asked for more than the current files.
        String today = "logs.txt-" + new SimpleDateFormat("MM-dd").format(new Date()) + "-10-20.bak";
        long now = System.currentTimeMillis();
        log("logs.txt", now);
        log("crash.dmp", now);
        log(today, now);
        log("logs.txt-01-01-10-20.txt", now);
        // getLog() zips only logs.txt and the dump. getLog(true) also adds today's rotated file,
        // and the .txt file dated 01-01 appears in neither zip.
        assertEquals(Arrays.asList("crash.dmp", "logs.txt"), entries(Helper.getLog()));
        assertEquals(Arrays.asList("crash.dmp", "logs.txt", today), entries(Helper.getLog(true)));
    }

    @Test
    public void logsOfATimeSpan() throws Exception {
        log("logs.txt", 5000);
        // Renamed files found with the constant LOGS_FILENAME include the short-named one. Asking
        // with "logs.txt" yields only the two 27-character names, so name length matters to that
        // lookup.
        File inSpan = log("logs.txt-01-01-10-20-30.bak", 2000);
        File outOfSpan = log("logs.txt-01-02-10-20-30.bak", 9000);
        log("logs.txt-short.bak", 2000);
        assertEquals(27, inSpan.getName().length());
        assertEquals(new HashSetOf(inSpan, outOfSpan, new File(logs, "logs.txt-short.bak")), new HashSetOf(Helper.getRenamedLogFiles(Helper.LOGS_FILENAME)));
        assertEquals(new HashSetOf(inSpan, outOfSpan), new HashSetOf(Helper.getRenamedLogFiles("logs.txt")));
        // logs.txt comes first in both results. A rotated name is added only when its time lies in
        // the span: inSpan at 2000 is within 1000..3000 and outOfSpan at 9000 is not. With from
        // after to, only logs.txt remains.
        assertEquals(Arrays.asList("logs.txt", inSpan.getName()), Arrays.asList(Helper.getFullLogNamesByTime("logs.txt", 1000, 3000)));
        assertEquals(Arrays.asList("logs.txt"), Arrays.asList(Helper.getFullLogNamesByTime("logs.txt", 3000, 1000)));
        // The LOGS_FILENAME overload returns File objects and also keeps the short-named file at
        // time 2000. With the span reversed it gives just logs.txt.
        assertEquals(new HashSetOf(new File(logs, "logs.txt"), inSpan, new File(logs, "logs.txt-short.bak")),
                new HashSetOf(Helper.getFullLogNamesByTime(Helper.LOGS_FILENAME, 1000, 3000)));
        assertEquals(Collections.singletonList(new File(logs, "logs.txt")), Helper.getFullLogNamesByTime(Helper.LOGS_FILENAME, 3000, 1000));

        // With the last argument true the call returns only an existing zip, and none has been
        // built for "fb1" yet. With false the zip is built from the files found for 1000..3000.
        assertNull(Helper.getLogByTime("fb1", 1000, 3000, true));
        File zip = Helper.getLogByTime("fb1", 1000, 3000, false);
        assertEquals(Arrays.asList("logs.txt", "logs.txt-01-01-10-20-30.bak", "logs.txt-short.bak"), entries(zip));
        // Backdating the zip shows that the next true call returns that same file, not a newly
        // built one, even though the span is 0..0.
        zip.setLastModified(1234000);
        assertEquals(1234000, Helper.getLogByTime("fb1", 0, 0, true).lastModified());
    }

    /**
     * A file set built from varargs or from a list, so expected and actual file collections
     * compare without regard to order.
     */
    static class HashSetOf extends java.util.HashSet<File> {
        HashSetOf(File... files) {
            super(Arrays.asList(files));
        }

        HashSetOf(List<File> files) {
            super(files);
        }
    }

    /** Runs a download to its end and gives what the listener heard. */
    private static List<String> download(boolean withTimeouts, String path, boolean cancelOnProgress, File file) throws Exception {
        // Synchronized because the listener can be called from the download's worker thread while
        // this thread later reads the list.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the listener, which is created before the task exists, reach
        // the task to cancel it.
        DownLoadTask[] task = new DownLoadTask[1];
        DownLoader.DownLoaderListener listener = new DownLoader.DownLoaderListener() {
            public void onSuccess(File f) {
                heard.add("success");
                done.countDown();
            }

            public void onProgress(int dataLen, int totalLen) {
                // Only the total length is recorded. With cancelOnProgress set, the first progress
                // call cancels without interrupting the running thread, and the download then ends
                // in onFailed.
                heard.add("progress " + totalLen);
                if (cancelOnProgress) {
                    task[0].cancel(false);
                }
            }

            public void onFailed(int errorCode, File f) {
                heard.add("failed " + errorCode);
                done.countDown();
            }
        };
        String url = System.getProperty("server.url") + path;
        synchronized (task) {
            // The five-argument form passes 5000 for both time-outs; the three-argument form
            // passes none.
            task[0] = withTimeouts ? DownLoader.downLoad(url, file, listener, 5000, 5000) : DownLoader.downLoad(url, file, listener);
        }
        // Only onSuccess and onFailed count the latch down, so a download that never ends fails
        // here after ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return heard;
    }

    @Test
    public void filesAreDownloaded() throws Exception {
        char[] big = new char[100000];
        Arrays.fill(big, 'x');
        // The single-quoted JSON configures three server paths: a short body, a body of 100000 'x'
        // characters, and a 404. Progress reports the body length as its total.
        Server.answer("{'http':{'/f.txt':{'body':'hello'},'/big.txt':{'body':'" + new String(big) + "'},'/gone':{'status':404}}}");
        File file = new File(logs, "f.txt");
        assertEquals(Arrays.asList("progress 5", "success"), download(false, "/f.txt", false, file));
        assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
        assertEquals(Arrays.asList("progress 5", "success"), download(true, "/f.txt", false, file));
        // A 404 answers failed -1 and leaves no file behind.
        assertEquals(Arrays.asList("failed -1"), download(true, "/gone", false, new File(logs, "gone")));
        assertFalse(new File(logs, "gone").exists());
        List<String> cancelled = download(false, "/big.txt", true, new File(logs, "big.txt"));
        // Cancelled at its first progress call, the big download still reported the full 100000
        // total and then ended as failed -1 rather than success.
        assertEquals(Arrays.asList("progress 100000", "failed -1"), cancelled);

        // a server that takes the connection and never answers: the read time-out ends the download
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CountDownLatch failed = new CountDownLatch(1);
            new DownLoadTask(new File(logs, "silent"), new DownLoader.DownLoaderListener() {
                public void onSuccess(File f) {
                }

                public void onProgress(int dataLen, int totalLen) {
                }

                public void onFailed(int errorCode, File f) {
                    failed.countDown();
                }
            }, 30000, 300).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://127.0.0.1:" + silent.getLocalPort() + "/f");
            assertTrue(failed.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void crashesAreReportedAndWritten() throws Exception {
        // before is read after an init for a package that is not the app's own. The next assert
        // therefore shows that the init for the app's own package replaces whatever handler was
        // installed at that point.
        CrashReportHelper.init(RuntimeEnvironment.getApplication(), "other.app", "1.0", 1, "ch");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        CrashReportHelper.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName(), "1.0", 1, "ch");
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertNotSame(before, installed);
        // A second init for the same package leaves the installed handler in place instead of
        // replacing it again.
        CrashReportHelper.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName(), "1.0", 1, "ch");
        assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
        CrashReportHelper.setUserid("2");

        // The exception is thrown on a fresh thread, so it reaches the default handler; join waits
        // for that thread to end before the file is read.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        });
        thread.start();
        thread.join();
        String written = new String(Files.readAllBytes(new File(logs, "uncaught_exception.txt").toPath()));
        assertTrue(written.contains("java.lang.IllegalStateException: boom in the game"));
    }
}
