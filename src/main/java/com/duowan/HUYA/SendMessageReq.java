/*
 * Packs a room text into five tags: tUserId at 0, the longs lTid, lSid and lPid at 1 to 3, and
 * sContent at 4. writeTo always writes the longs and skips tUserId or sContent when either is
 * null. readFrom reads tags 0 to 4 in order, keeping a field's current value when its tag is
 * absent.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * A public text sent to a live room: by whom, to which channel and anchor, and the text.
 */
public final class SendMessageReq extends JceStruct {
    /**
     * Named after tUserId rather than tId; it is created on the first readFrom and shared as the
     * template that read uses for tag 0.
     */
    static UserId cache_tUserId;

    public UserId tUserId = new UserId();
    public long lTid = 0L;
    public long lSid = 0L;
    public long lPid = 0L;
    public String sContent = "";

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tUserId) {
            _os.write(tUserId, 0);
        }
        _os.write(lTid, 1);
        _os.write(lSid, 2);
        _os.write(lPid, 3);
        if (null != sContent) {
            _os.write(sContent, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tUserId) {
            cache_tUserId = new UserId();
        }
        tUserId = (UserId) _is.read(cache_tUserId, 0, false);
        lTid = _is.read(lTid, 1, false);
        lSid = _is.read(lSid, 2, false);
        lPid = _is.read(lPid, 3, false);
        sContent = _is.read(sContent, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserId, "tUserId");
        _ds.display(lTid, "lTid");
        _ds.display(lSid, "lSid");
        _ds.display(lPid, "lPid");
        _ds.display(sContent, "sContent");
    }
}
