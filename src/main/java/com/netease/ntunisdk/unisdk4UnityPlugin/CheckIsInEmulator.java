/*
 * Scores the device from system properties, CPU info lines and network interface lines, and treats
 * it as an emulator once the score reaches 2. getProperty reads one system property through
 * reflection on the hidden SystemProperties class and yields null on any failure. isInEmulator
 * turns each null or empty property into a point, so a device with no readable properties scores
 * at least 4.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.annotation.SuppressLint;

import com.netease.tools.Utility;

import java.lang.reflect.Method;
import java.util.List;

class CheckIsInEmulator {

    /**
     * 获取属性
     */
    private static String getProperty(String name) {
        try {
            // SystemProperties is not public API, so it is loaded by name and its static
            // get(String) is invoked with a null receiver.
            @SuppressLint("PrivateApi") Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object action = get.invoke(null, name);
            // Any Throwable, including a missing class or method, gives null, which isEmpty then
            // scores as suspicious.
            return action != null ? (String) action : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 判断字符串是否为空
     */
    private static boolean isEmpty(String src) {
        if (src == null) return true;
        if (src.isEmpty()) return true;
        return false;
    }

    /**
     * Sums the points from all checks. Any Exception thrown mid-way discards the count and returns
     * false. For example, an empty baseband plus an empty build flavor already gives 2 and returns
     * true.
     */
    public static boolean isInEmulator() {
        boolean result = false;

        try {
            int count = 0;

            // baseband
            String basebandVersion = getProperty("gsm.version.baseband");
            if (isEmpty(basebandVersion)) {
                count++;
            }

            // build
            String buildDetails = getProperty("ro.build.flavor");
            // One point if the flavor is missing or contains "vbox". The board checks below work
            // the same way with "android".
            if (isEmpty(buildDetails) || (buildDetails != null && buildDetails.contains("vbox"))) {
                count++;
            }

            // board-id
            String boardId = getProperty("ro.product.board");
            if (isEmpty(boardId) || (boardId != null && boardId.contains("android"))) {
                count++;
            }

            // board-platform
            String boardPlatform = getProperty("ro.board.platform");
            if (isEmpty(boardPlatform) || (boardPlatform != null && boardPlatform.contains("android"))) {
                count++;
            }

            // Every returned line is tested. "vendor_id : GenuineIntel" adds 1 and "model name :
            // Intel(R) ..." adds another, so an Intel or AMD CPU alone reaches 2, and repeated
            // per-core lines add more.
            List<String> cpu_info = Utility.GetCPUInfo();
            if (cpu_info != null && cpu_info.size() > 0) {
                for (int i = 0; i < cpu_info.size(); i++) {
                    String tmp = cpu_info.get(i);
                    if (tmp != null) {
                        if (tmp.toLowerCase().contains("vendor") && (tmp.contains("Intel") || tmp.contains("AMD"))) {
                            count++;
                        }

                        if (tmp.toLowerCase().contains("model name") && (tmp.contains("Intel") || tmp.contains("AMD"))) {
                            count++;
                        }
                    }
                }
            }

            List<String> eth0List = Utility.GetNetInterfaceInfo();
            if (eth0List != null && eth0List.size() > 0) {
                for (int i = 0; i < eth0List.size(); i++) {
                    String tmp = eth0List.get(i);
                    // Each line containing "eth0:" adds 2, so one such interface is enough on its
                    // own to mark an emulator.
                    if (tmp != null && tmp.contains("eth0:")) {
                        //如果有eth0 ，说明这个是模拟器
                        count += 2;
                    }
                }
            }

            //如果定为到达2分，就是模拟器
            if (count >= 2)
                result = true;
        } catch (Exception e) {
        }

        return result;
    }
}
