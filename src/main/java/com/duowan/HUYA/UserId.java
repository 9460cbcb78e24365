/*
 * Identifies the requesting user on the JCE wire: a long uid, a GUID, a token, a token type and a
 * UA string under tags 0 to 4. The setters fill it in before it is nested in a request such as
 * UserNickStatusReq or UserRecListReq, each of which writes it under its own tag 0. readFrom and
 * display follow writeTo field by field.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The user a request is made for: uid, device GUID, token and its type, and the app's HuYa UA.
 */
public final class UserId extends JceStruct {
    public long lUid = 0L;
    public String sGuid = "";
    public String sToken = "";
    public int iTokenType = 0;
    public String sHuYaUA = "";

    public void setLUid(long lUid) {
        this.lUid = lUid;
    }

    public void setSGuid(String sGuid) {
        this.sGuid = sGuid;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }

    public void setITokenType(int iTokenType) {
        this.iTokenType = iTokenType;
    }

    public void setSHuYaUA(String sHuYaUA) {
        this.sHuYaUA = sHuYaUA;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // lUid and iTokenType are primitives and are always written; only the three strings are
        // left out when null.
        _os.write(lUid, 0);
        if (null != sGuid) {
            _os.write(sGuid, 1);
        }
        if (null != sToken) {
            _os.write(sToken, 2);
        }
        _os.write(iTokenType, 3);
        if (null != sHuYaUA) {
            _os.write(sHuYaUA, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The tags must stay as in writeTo; each read falls back to the field's current value when
        // its tag is absent.
        lUid = _is.read(lUid, 0, false);
        sGuid = _is.read(sGuid, 1, false);
        sToken = _is.read(sToken, 2, false);
        iTokenType = _is.read(iTokenType, 3, false);
        sHuYaUA = _is.read(sHuYaUA, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUid, "lUid");
        _ds.display(sGuid, "sGuid");
        _ds.display(sToken, "sToken");
        _ds.display(iTokenType, "iTokenType");
        _ds.display(sHuYaUA, "sHuYaUA");
    }
}
