/*
 * Replacement for the JCE codec's struct base (the library is not part of this project). A struct
 * writes its fields by tag, reads them back by tag, and shows them through display; one without
 * fields keeps the empty defaults.
 */
package com.duowan.taf.jce;

public abstract class JceStruct {

    /**
     * Empty here, while the library's JceStruct declares writeTo and readFrom abstract.
     */
    public void writeTo(JceOutputStream os) {
    }

    public void readFrom(JceInputStream is) {
    }

    public void display(StringBuilder sb, int level) {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return "{" + sb + "}";
    }
}
