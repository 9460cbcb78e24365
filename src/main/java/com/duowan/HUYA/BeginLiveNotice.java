package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A live in progress: room, game, title, anchor, audience and its streams.
 */
public final class BeginLiveNotice extends JceStruct {
    static ArrayList<MultiStreamInfo> cache_vMultiStreamInfo;
    static ArrayList<StreamInfo> cache_vStreamInfo;

    public int iRoomId = 0;
    public String sGameName = "";
    public String sLiveDesc = "";
    public String sNick = "";
    public String sAvatarUrl = "";
    public long lAttendeeCount = 0L;
    public long lPresenterUid = 0L;
    public ArrayList<MultiStreamInfo> vMultiStreamInfo = new ArrayList<MultiStreamInfo>();
    public ArrayList<StreamInfo> vStreamInfo = new ArrayList<StreamInfo>();

    public long getLPresenterUid() {
        return lPresenterUid;
    }

    public ArrayList<MultiStreamInfo> getVMultiStreamInfo() {
        return vMultiStreamInfo;
    }

    public ArrayList<StreamInfo> getVStreamInfo() {
        return vStreamInfo;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iRoomId, 0);
        if (null != sGameName) {
            _os.write(sGameName, 1);
        }
        if (null != sLiveDesc) {
            _os.write(sLiveDesc, 2);
        }
        if (null != sNick) {
            _os.write(sNick, 3);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 4);
        }
        _os.write(lAttendeeCount, 5);
        _os.write(lPresenterUid, 6);
        if (null != vMultiStreamInfo) {
            _os.write(vMultiStreamInfo, 7);
        }
        if (null != vStreamInfo) {
            _os.write(vStreamInfo, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iRoomId = _is.read(iRoomId, 0, false);
        sGameName = _is.read(sGameName, 1, false);
        sLiveDesc = _is.read(sLiveDesc, 2, false);
        sNick = _is.read(sNick, 3, false);
        sAvatarUrl = _is.read(sAvatarUrl, 4, false);
        lAttendeeCount = _is.read(lAttendeeCount, 5, false);
        lPresenterUid = _is.read(lPresenterUid, 6, false);
        if (null == cache_vMultiStreamInfo) {
            cache_vMultiStreamInfo = new ArrayList<MultiStreamInfo>();
            cache_vMultiStreamInfo.add(new MultiStreamInfo());
        }
        vMultiStreamInfo = (ArrayList<MultiStreamInfo>) _is.read(cache_vMultiStreamInfo, 7, false);
        if (null == cache_vStreamInfo) {
            cache_vStreamInfo = new ArrayList<StreamInfo>();
            cache_vStreamInfo.add(new StreamInfo());
        }
        vStreamInfo = (ArrayList<StreamInfo>) _is.read(cache_vStreamInfo, 8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRoomId, "iRoomId");
        _ds.display(sGameName, "sGameName");
        _ds.display(sLiveDesc, "sLiveDesc");
        _ds.display(sNick, "sNick");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(lAttendeeCount, "lAttendeeCount");
        _ds.display(lPresenterUid, "lPresenterUid");
        _ds.display(vMultiStreamInfo, "vMultiStreamInfo");
        _ds.display(vStreamInfo, "vStreamInfo");
    }
}
