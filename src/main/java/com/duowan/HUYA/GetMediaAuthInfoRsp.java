/*
 * Holds the push address as one string under tag 0. writeTo skips it when it is null, and readFrom
 * keeps the current value when the tag is absent, so a reply without tag 0 reads as an empty
 * string.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The media server address, with its authorisation, to push a live's stream to.
 */
public final class GetMediaAuthInfoRsp extends JceStruct {
    public String sPushUrl = "";

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sPushUrl) {
            _os.write(sPushUrl, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sPushUrl = _is.read(sPushUrl, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sPushUrl, "sPushUrl");
    }
}
