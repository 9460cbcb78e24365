/*
 * Holds the live id the server returns for a begun live, as one long under tag 0. readFrom keeps
 * the current value, 0 for a new instance, when tag 0 is absent.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The live that began.
 */
public final class BeginLiveRsp extends JceStruct {
    public long lLiveId = 0L;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lLiveId, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lLiveId = _is.read(lLiveId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lLiveId, "lLiveId");
    }
}
