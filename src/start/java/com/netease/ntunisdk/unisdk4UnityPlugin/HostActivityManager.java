package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The host's part of the device's activity manager that Robolectric leaves out: a process's memory,
 * read from this machine's /proc for this process (its anonymous resident memory as private dirty
 * memory).
 */
@Implements(ActivityManager.class)
public class HostActivityManager extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            try {
                for (String line : Files.readAllLines(Paths.get("/proc/self/status"))) {
                    if (line.startsWith("RssAnon:")) {
                        infos[i].otherPrivateDirty = Integer.parseInt(line.replaceAll("\\D", ""));
                    }
                }
            } catch (Exception e) {
                infos[i].otherPrivateDirty = 0;
            }
        }
        return infos;
    }
}
