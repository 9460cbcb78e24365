/*
 * Describes one live for a list: cover and avatar URLs, title, nick, audience count, channel and
 * sub-channel ids, game id and uid, under JCE tags 0 to 8. UserRecListRsp uses it as the element
 * type of its vItems list, and each entry goes through these same tags.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * One live in a list: cover, title, anchor, audience and where it is.
 */
public final class UserRecItem extends JceStruct {
    public String sCoverUrl = "";
    public String sTitle = "";
    public String sNick = "";
    public String sAvatarUrl = "";
    public long lAudienceCount = 0L;
    public long lChannelId = 0L;
    public long lSubChannelId = 0L;
    public int iGameId = 0;
    public long lUid = 0L;

    @Override
    public void writeTo(JceOutputStream _os) {
        // The four strings come first, at tags 0 to 3, and are skipped when null; the five numbers
        // from tag 4 on are always written, zero included.
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 0);
        }
        if (null != sTitle) {
            _os.write(sTitle, 1);
        }
        if (null != sNick) {
            _os.write(sNick, 2);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 3);
        }
        _os.write(lAudienceCount, 4);
        _os.write(lChannelId, 5);
        _os.write(lSubChannelId, 6);
        _os.write(iGameId, 7);
        _os.write(lUid, 8);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads tag for tag what writeTo wrote; any tag that is missing keeps the field's current
        // value.
        sCoverUrl = _is.read(sCoverUrl, 0, false);
        sTitle = _is.read(sTitle, 1, false);
        sNick = _is.read(sNick, 2, false);
        sAvatarUrl = _is.read(sAvatarUrl, 3, false);
        lAudienceCount = _is.read(lAudienceCount, 4, false);
        lChannelId = _is.read(lChannelId, 5, false);
        lSubChannelId = _is.read(lSubChannelId, 6, false);
        iGameId = _is.read(iGameId, 7, false);
        lUid = _is.read(lUid, 8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Prints all nine fields by name, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(sTitle, "sTitle");
        _ds.display(sNick, "sNick");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(lAudienceCount, "lAudienceCount");
        _ds.display(lChannelId, "lChannelId");
        _ds.display(lSubChannelId, "lSubChannelId");
        _ds.display(iGameId, "iGameId");
        _ds.display(lUid, "lUid");
    }
}
