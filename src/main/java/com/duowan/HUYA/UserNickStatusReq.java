/*
 * Wraps a UserId under JCE tag 0. writeTo skips it when it is null, and readFrom replaces tId with
 * whatever the stream yields for tag 0.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Asks for the user's nickname status.
 */
public final class UserNickStatusReq extends JceStruct {
    static UserId cache_tId;

    public UserId tId = new UserId();

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // cache_tId is a static template made on the first read and shared by every instance; it
        // is what readFrom hands to the stream for tag 0.
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }
}
