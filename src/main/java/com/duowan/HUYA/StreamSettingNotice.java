/*
 * Carries one int, iBitRate, under JCE tag 0: writeTo always writes it, readFrom reads it back and
 * keeps the current value when the tag is missing, and display prints it by name.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The stream setting of a live.
 */
public final class StreamSettingNotice extends JceStruct {
    public int iBitRate = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iBitRate, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iBitRate = _is.read(iBitRate, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iBitRate, "iBitRate");
    }
}
