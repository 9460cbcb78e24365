/*
 * Carries a room text as five tagged fields: the sender's lUid at tag 0, three strings at tags 1
 * to 3 and iBarrageColor at tag 4. writeTo always writes the two numbers and writes each string
 * only when it is not null. readFrom reads tags 0 to 4 in order, keeping the current value for any
 * tag it lacks.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * A public text pushed to a live room: its sender and its text.
 */
public final class MessageNotice extends JceStruct {
    public long lUid = 0L;
    public String sNickName = "";
    public String sContent = "";
    public String sAvatarUrl = "";
    /**
     * Kept as a plain int with no range check; a new instance, or input without tag 4, leaves it
     * at 0.
     */
    public int iBarrageColor = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lUid, 0);
        if (null != sNickName) {
            _os.write(sNickName, 1);
        }
        if (null != sContent) {
            _os.write(sContent, 2);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 3);
        }
        _os.write(iBarrageColor, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUid = _is.read(lUid, 0, false);
        sNickName = _is.read(sNickName, 1, false);
        sContent = _is.read(sContent, 2, false);
        sAvatarUrl = _is.read(sAvatarUrl, 3, false);
        iBarrageColor = _is.read(iBarrageColor, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUid, "lUid");
        _ds.display(sNickName, "sNickName");
        _ds.display(sContent, "sContent");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(iBarrageColor, "iBarrageColor");
    }
}
