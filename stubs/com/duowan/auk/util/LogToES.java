/*
 * Replacement for the Ark framework's place of the log files under external storage (the library is not part of this project).
 */
package com.duowan.auk.util;

public class LogToES {
    public static String sLogPath = "/berry/logs";
}
