/*
 * Asks for a room's live info by tag: UserId at 0, then lTopSid, lSubSid and lPresenterUid at 1 to
 * 3. Unlike most requests here it has setters, and these only assign the field; passing null to
 * setTId makes writeTo leave tag 0 out.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Asks for a live room's info, by channel, sub-channel and anchor.
 */
public final class GetLivingInfoReq extends JceStruct {
    /**
     * Shared by all instances and created lazily on the first readFrom, as the template handed to
     * read for tag 0.
     */
    static UserId cache_tId;

    public UserId tId = new UserId();
    public long lTopSid = 0L;
    public long lSubSid = 0L;
    public long lPresenterUid = 0L;

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setLTopSid(long lTopSid) {
        this.lTopSid = lTopSid;
    }

    public void setLSubSid(long lSubSid) {
        this.lSubSid = lSubSid;
    }

    public void setLPresenterUid(long lPresenterUid) {
        this.lPresenterUid = lPresenterUid;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // The three longs are written even when they are 0, so a receiver cannot tell an unset id
        // from a zero one.
        _os.write(lTopSid, 1);
        _os.write(lSubSid, 2);
        _os.write(lPresenterUid, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lTopSid = _is.read(lTopSid, 1, false);
        lSubSid = _is.read(lSubSid, 2, false);
        lPresenterUid = _is.read(lPresenterUid, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lTopSid, "lTopSid");
        _ds.display(lSubSid, "lSubSid");
        _ds.display(lPresenterUid, "lPresenterUid");
    }
}
