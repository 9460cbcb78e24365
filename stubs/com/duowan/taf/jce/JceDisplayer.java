/*
 * Replacement for the JCE codec's display helper (the library is not part of this project): it
 * appends "name=value" to the struct's text, structs in braces and lists in brackets.
 */
package com.duowan.taf.jce;

import java.util.Arrays;

public class JceDisplayer {
    private final StringBuilder mSb;

    /**
     * The level is ignored here, while the JCE library's displayer indents each field by it.
     */
    public JceDisplayer(StringBuilder sb, int level) {
        mSb = sb;
    }

    public JceDisplayer display(Object value, String name) {
        if (mSb.length() > 0) {
            mSb.append(", ");
        }
        mSb.append(name).append('=').append(value instanceof byte[] ? Arrays.toString((byte[]) value) : value);
        return this;
    }
}
