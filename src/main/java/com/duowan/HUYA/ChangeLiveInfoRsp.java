/*
 * Holds one string, the server's reply text, under tag 0. writeTo skips it when it is null, and
 * readFrom keeps the current value, an empty string for a new instance, when the tag is absent.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The server's message on a live title change.
 */
public final class ChangeLiveInfoRsp extends JceStruct {
    public String sMessage = "";

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sMessage) {
            _os.write(sMessage, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sMessage = _is.read(sMessage, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMessage, "sMessage");
    }
}
