/*
 * Carries ten summary values under tags 0 to 9, seven int fields and three strings. writeTo always
 * writes the int fields, even when they are 0, and writes a string only when it is not null.
 * readFrom reads the tags in the same order and keeps a field's current value for any tag it
 * lacks. display lists all ten fields for logs.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * The summary of an ended live.
 */
public final class GetLiveSummaryRsp extends JceStruct {
    /**
     * Each field's tag is its place in this list, 0 to 9. A new field needs the next tag, 10, and
     * must be added to writeTo, readFrom and display alike.
     */
    public int iDuration = 0;
    public int iPeakViewer = 0;
    public int iGiftCount = 0;
    public int iNewFans = 0;
    public int iLiveShare = 0;
    public int iVideoShare = 0;
    public String sGameName = "";
    public int iInfluenceValue = 0;
    public String sText = "";
    public String sJumpUrl = "";

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iDuration, 0);
        _os.write(iPeakViewer, 1);
        _os.write(iGiftCount, 2);
        _os.write(iNewFans, 3);
        _os.write(iLiveShare, 4);
        _os.write(iVideoShare, 5);
        if (null != sGameName) {
            _os.write(sGameName, 6);
        }
        // iInfluenceValue sits at tag 7, between the strings, so tag order, not field type, fixes
        // the order of writes.
        _os.write(iInfluenceValue, 7);
        if (null != sText) {
            _os.write(sText, 8);
        }
        if (null != sJumpUrl) {
            _os.write(sJumpUrl, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iDuration = _is.read(iDuration, 0, false);
        iPeakViewer = _is.read(iPeakViewer, 1, false);
        iGiftCount = _is.read(iGiftCount, 2, false);
        iNewFans = _is.read(iNewFans, 3, false);
        iLiveShare = _is.read(iLiveShare, 4, false);
        iVideoShare = _is.read(iVideoShare, 5, false);
        sGameName = _is.read(sGameName, 6, false);
        iInfluenceValue = _is.read(iInfluenceValue, 7, false);
        sText = _is.read(sText, 8, false);
        sJumpUrl = _is.read(sJumpUrl, 9, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iDuration, "iDuration");
        _ds.display(iPeakViewer, "iPeakViewer");
        _ds.display(iGiftCount, "iGiftCount");
        _ds.display(iNewFans, "iNewFans");
        _ds.display(iLiveShare, "iLiveShare");
        _ds.display(iVideoShare, "iVideoShare");
        _ds.display(sGameName, "sGameName");
        _ds.display(iInfluenceValue, "iInfluenceValue");
        _ds.display(sText, "sText");
        _ds.display(sJumpUrl, "sJumpUrl");
    }
}
