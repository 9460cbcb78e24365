/*
 * Sends a nickname change: UserId at tag 0, the new nick at 1, sVerifyCode at 2 and iPayType at 3.
 * writeTo always writes iPayType, and writes tId and each string only when they are not null. So
 * an empty sVerifyCode still goes out under tag 2, while a null one does not.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Changes the user's nickname; a verify code and a pay type when the server asks for them.
 */
public final class ModifyUserNickReq extends JceStruct {
    static UserId cache_tId;

    public UserId tId = new UserId();
    public String sNick = "";
    public String sVerifyCode = "";
    /**
     * Nothing checks this value; 0, the value of a new instance, is written like any other.
     */
    public int iPayType = 0;

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sNick) {
            _os.write(sNick, 1);
        }
        if (null != sVerifyCode) {
            _os.write(sVerifyCode, 2);
        }
        _os.write(iPayType, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sNick = _is.read(sNick, 1, false);
        sVerifyCode = _is.read(sVerifyCode, 2, false);
        iPayType = _is.read(iPayType, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sNick, "sNick");
        _ds.display(sVerifyCode, "sVerifyCode");
        _ds.display(iPayType, "iPayType");
    }
}
