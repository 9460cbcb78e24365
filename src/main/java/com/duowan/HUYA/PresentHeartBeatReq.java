/*
 * Sends UserId under tag 0 and the live id under tag 1, in the same layout as EndLiveReq. A null
 * tId is left out, while lLiveId is always written.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Tells that a live still goes on.
 */
public final class PresentHeartBeatReq extends JceStruct {
    /**
     * Shared by all instances, created on the first readFrom and passed to read as the template
     * for tag 0.
     */
    static UserId cache_tId;

    public UserId tId = new UserId();
    public long lLiveId = 0L;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(lLiveId, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lLiveId = _is.read(lLiveId, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lLiveId, "lLiveId");
    }
}
