/*
 * Holds two strings under tags 0 and 1, then lRoomId and iFansCount under tags 2 and 3. writeTo
 * drops a null string but always writes both numbers. readFrom reads tags 0 to 3 in order and
 * leaves a field as it was when its tag is missing, so a new instance shows empty strings and
 * zeros.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * A user's profile as an anchor: avatar, nickname, room and fans.
 */
public final class GetUserProfileRsp extends JceStruct {
    public String sAvatarUrl = "";
    public String sNickName = "";
    public long lRoomId = 0L;
    public int iFansCount = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 0);
        }
        if (null != sNickName) {
            _os.write(sNickName, 1);
        }
        _os.write(lRoomId, 2);
        _os.write(iFansCount, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sAvatarUrl = _is.read(sAvatarUrl, 0, false);
        sNickName = _is.read(sNickName, 1, false);
        lRoomId = _is.read(lRoomId, 2, false);
        iFansCount = _is.read(iFansCount, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(sNickName, "sNickName");
        _ds.display(lRoomId, "lRoomId");
        _ds.display(iFansCount, "iFansCount");
    }
}
