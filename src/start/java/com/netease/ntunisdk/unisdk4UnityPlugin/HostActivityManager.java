/*
 * Fills ActivityManager's memory figures inside Robolectric from this machine's /proc. Every pid
 * asked about gets the same figure, this process's RssAnon. getMemoryInfo on SDK 34 and up keeps
 * the shadow's figures and reads MemTotal and MemAvailable only when totalMem is still 0.
 * kilobytes does all the parsing, and any read failure comes back as 0.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part of the device's activity manager that Robolectric leaves out, read from this
 * machine's /proc: a process's memory (this process's anonymous resident memory as private dirty
 * memory) and the system's memory (unless a test set figures of its own).
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // The figure comes from /proc/self/status whatever pids[i] holds, so all entries are
            // equal.
            infos[i].otherPrivateDirty = (int) kilobytes("/proc/self/status", "RssAnon:");
        }
        return infos;
    }

    @Override
    @Implementation(minSdk = 34, methodName = "getMemoryInfo")
    protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
        super.getMemoryInfoU(outInfo);
        if (outInfo.totalMem == 0) {
            // /proc/meminfo counts kB and MemoryInfo holds bytes; 16000000 kB becomes 16384000000.
            outInfo.totalMem = kilobytes("/proc/meminfo", "MemTotal:") * 1024;
            outInfo.availMem = kilobytes("/proc/meminfo", "MemAvailable:") * 1024;
        }
    }

    /** A figure in kB of a /proc file's "Key: value kB" line; 0 where there is none. */
    private static long kilobytes(String file, String key) {
        try {
            for (String line : Files.readAllLines(Paths.get(file))) {
                if (line.startsWith(key)) {
                    // Stripping every non-digit leaves the number, so "MemTotal:   8048576 kB"
                    // parses as 8048576. The keys used here contain no digits that would be joined
                    // in.
                    return Long.parseLong(line.replaceAll("\\D", ""));
                }
            }
        } catch (Exception e) {
            // A missing file, as on a host without /proc, or a line that does not parse, gives 0.
            return 0;
        }
        return 0;
    }
}
