/*
 * Sends UserId under tag 0 and five strings under tags 1 to 5, all optional on the wire. writeTo
 * leaves out any field that is null, so an empty string is written while a null one is not.
 * readFrom reads tags 0 to 5 in order and keeps the current value, empty for a new instance, for
 * any tag it lacks.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The game player that the user's live shows: role, server, level, the game's own data and the game account.
 */
public final class SetLiveAttributeReq extends JceStruct {
    /**
     * Created once, on the first readFrom, and shared by every instance as the template passed to
     * read for tag 0.
     */
    static UserId cache_tId;

    public UserId tId = new UserId();
    public String sRoleName = "";
    public String sServerId = "";
    public String sLevel = "";
    /**
     * Carried as an opaque string; nothing here parses it or checks it as JSON.
     */
    public String sCustomJson = "";
    public String sGameAccountId = "";

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sRoleName) {
            _os.write(sRoleName, 1);
        }
        if (null != sServerId) {
            _os.write(sServerId, 2);
        }
        if (null != sLevel) {
            _os.write(sLevel, 3);
        }
        if (null != sCustomJson) {
            _os.write(sCustomJson, 4);
        }
        if (null != sGameAccountId) {
            _os.write(sGameAccountId, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sRoleName = _is.read(sRoleName, 1, false);
        sServerId = _is.read(sServerId, 2, false);
        sLevel = _is.read(sLevel, 3, false);
        sCustomJson = _is.read(sCustomJson, 4, false);
        sGameAccountId = _is.read(sGameAccountId, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sRoleName, "sRoleName");
        _ds.display(sServerId, "sServerId");
        _ds.display(sLevel, "sLevel");
        _ds.display(sCustomJson, "sCustomJson");
        _ds.display(sGameAccountId, "sGameAccountId");
    }
}
