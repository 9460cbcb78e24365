/*
 * Turns a begin-live request into tagged JCE fields and back: writeTo writes tags 0 to 4 in order,
 * readFrom reads the same tags, and display prints each field under its name. A field whose tag
 * the input lacks keeps the value passed to read, which is its current value.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Starts the user's live: game, title, screen orientation and bit rate.
 */
public final class BeginLiveReq extends JceStruct {
    /**
     * Shared by every instance, created on the first readFrom and passed to read as the UserId
     * template for tag 0.
     */
    static UserId cache_tId;

    public UserId tId = new UserId();
    public int iGameId = 0;
    public String sLiveDesc = "";
    public int iScreenType = 0;
    public int iBitRate = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iGameId, 1);
        // A null sLiveDesc writes nothing, so tag 2 is absent from the output.
        if (null != sLiveDesc) {
            _os.write(sLiveDesc, 2);
        }
        _os.write(iScreenType, 3);
        _os.write(iBitRate, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iGameId = _is.read(iGameId, 1, false);
        sLiveDesc = _is.read(sLiveDesc, 2, false);
        iScreenType = _is.read(iScreenType, 3, false);
        iBitRate = _is.read(iBitRate, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iGameId, "iGameId");
        _ds.display(sLiveDesc, "sLiveDesc");
        _ds.display(iScreenType, "iScreenType");
        _ds.display(iBitRate, "iBitRate");
    }
}
