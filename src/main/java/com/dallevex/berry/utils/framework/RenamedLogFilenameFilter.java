/*
 * Filters file names, accepting a name only if it meets every criterion set through the chaining
 * setters: a prefix, a suffix and an exact length. A criterion left null, empty or 0 is not
 * checked, so a filter with none set accepts every name.
 */
package com.dallevex.berry.utils.framework;

import java.io.File;
import java.io.FilenameFilter;

public class RenamedLogFilenameFilter implements FilenameFilter {
    private String startLable = null;
    private String endLable = null;
    private int length = 0;
    public RenamedLogFilenameFilter setStartLable(String startLable) {
        this.startLable = startLable;
        return this;
    }
    public RenamedLogFilenameFilter setEndLable(String endLable) {
        this.endLable = endLable;
        return this;
    }

    public RenamedLogFilenameFilter setLength(int length) {
        this.length = length;
        return this;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean b = true;
        if (startLable != null && startLable.length() > 0) {
            b &= filename.startsWith(startLable);
        }
        if (endLable != null && endLable.length() > 0) {
            b &= filename.endsWith(endLable);
        }
        // With a length of 27, a 26- or 28-character name is rejected even when its prefix and
        // suffix match.
        if (length > 0) b &= (filename.length() == length);
        return b;
    }
}
