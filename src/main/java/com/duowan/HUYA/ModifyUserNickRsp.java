/*
 * Holds two strings, sMessage under tag 0 and sVerifyUrl under tag 1. writeTo skips either one
 * when it is null. readFrom reads both in tag order and keeps a field's current value, empty for a
 * new instance, when its tag is absent, so a reply without tag 1 gives an empty sVerifyUrl.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The server's message, and the page to verify the change on when it needs one.
 */
public final class ModifyUserNickRsp extends JceStruct {
    public String sMessage = "";
    public String sVerifyUrl = "";

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sMessage) {
            _os.write(sMessage, 0);
        }
        if (null != sVerifyUrl) {
            _os.write(sVerifyUrl, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sMessage = _is.read(sMessage, 0, false);
        sVerifyUrl = _is.read(sVerifyUrl, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sMessage, "sMessage");
        _ds.display(sVerifyUrl, "sVerifyUrl");
    }
}
