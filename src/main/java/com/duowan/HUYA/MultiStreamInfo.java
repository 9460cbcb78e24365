/*
 * Describes one rate with a name under tag 0 and two int bit rates under tags 1 and 2. Both ints
 * are written even when they are 0, and the name only when it is not null. readFrom reads the
 * three tags in order and keeps the current values for any it lacks.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * One rate that a live offers: its name and its H.264 and H.265 bit rates.
 */
public final class MultiStreamInfo extends JceStruct {
    public String sDisplayName = "";
    public int iBitRate = 0;
    /**
     * Separate from iBitRate and read from its own tag 2, so a sender that fills only iBitRate
     * leaves this field at 0.
     */
    public int iHEVCBitRate = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sDisplayName) {
            _os.write(sDisplayName, 0);
        }
        _os.write(iBitRate, 1);
        _os.write(iHEVCBitRate, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sDisplayName = _is.read(sDisplayName, 0, false);
        iBitRate = _is.read(iBitRate, 1, false);
        iHEVCBitRate = _is.read(iHEVCBitRate, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sDisplayName, "sDisplayName");
        _ds.display(iBitRate, "iBitRate");
        _ds.display(iHEVCBitRate, "iHEVCBitRate");
    }
}
