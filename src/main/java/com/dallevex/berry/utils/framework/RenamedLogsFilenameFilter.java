/*
 * Filters file names, accepting a name that starts with any one of several prefixes and, if a
 * suffix is set, also ends with it. Unlike the single-prefix filter it starts from rejection: with
 * no prefixes set, or only null or empty ones, every name is refused.
 */
package com.dallevex.berry.utils.framework;

import java.io.File;
import java.io.FilenameFilter;

public class RenamedLogsFilenameFilter implements FilenameFilter {
    private String[] startLables = null;
    private String endLable = null;
    public RenamedLogsFilenameFilter setStartLable(String[] startLables) {
        this.startLables = startLables;
        return this;
    }
    public RenamedLogsFilenameFilter setEndLable(String endLable) {
        this.endLable = endLable;
        return this;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean b = false;
        if (startLables != null && startLables.length > 0) {
            for (String logname : startLables) {
                if (logname != null && logname.length() > 0) {
                    // The first matching prefix ends the scan; null or empty entries are skipped.
                    b = filename.startsWith(logname);
                    if (b) {
                        break;
                    }
                }
            }
        }

        // The suffix is checked only when it is set, and it can only narrow a prefix match already
        // found.
        if (endLable != null) {
            b &= filename.endsWith(endLable);
        }

        return b;
    }
}
