/*
 * Asks for one page of lives for a game: the user's UserId under tag 0, then iGameId and iPage
 * under tags 1 and 2. Like UserNickStatusReq, readFrom passes a static cache_tId, made once, as
 * the template for tag 0.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Asks for a page of the lives of a game.
 */
public final class UserRecListReq extends JceStruct {
    static UserId cache_tId;

    public UserId tId = new UserId();
    public int iGameId = 0;
    public int iPage = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // Both ints are always written, zero included, so a request left at its defaults asks for
        // game 0, page 0.
        _os.write(iGameId, 1);
        _os.write(iPage, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iGameId = _is.read(iGameId, 1, false);
        iPage = _is.read(iPage, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iGameId, "iGameId");
        _ds.display(iPage, "iPage");
    }
}
