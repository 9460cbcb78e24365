/*
 * A JCE struct for a live-start notice: writeTo and readFrom encode the fields under the fixed
 * tags 0 to 11, and display prints them by name into a builder. Reading uses static one-element
 * lists as type templates, so the stream knows which element type to decode. Every field has a
 * default, so tags missing from the stream leave those defaults in place.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A live in progress: room, channel, game, title, anchor, audience, orientation and its streams.
 */
public final class BeginLiveNotice extends JceStruct {
    /**
     * Template lists shared by all instances and made on first read; their single element only
     * tells the decoder the element type.
     */
    static ArrayList<MultiStreamInfo> cache_vMultiStreamInfo;
    static ArrayList<StreamInfo> cache_vStreamInfo;

    /**
     * Tags follow field order; reader and writer must use the same tag for each field, or encoded
     * data no longer matches between peers.
     */
    public int iRoomId = 0;
    public long lChannelId = 0L;
    public long lSubChannelId = 0L;
    public String sGameName = "";
    public String sLiveDesc = "";
    public String sNick = "";
    public String sAvatarUrl = "";
    public long lAttendeeCount = 0L;
    public long lPresenterUid = 0L;
    public int iScreenType = 0;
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
        _os.write(lChannelId, 1);
        _os.write(lSubChannelId, 2);
        // A null string or list is skipped rather than written, so its tag is absent and a reader
        // keeps its default, such as an empty string.
        if (null != sGameName) {
            _os.write(sGameName, 3);
        }
        if (null != sLiveDesc) {
            _os.write(sLiveDesc, 4);
        }
        if (null != sNick) {
            _os.write(sNick, 5);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 6);
        }
        _os.write(lAttendeeCount, 7);
        _os.write(lPresenterUid, 8);
        _os.write(iScreenType, 9);
        if (null != vMultiStreamInfo) {
            _os.write(vMultiStreamInfo, 10);
        }
        if (null != vStreamInfo) {
            _os.write(vStreamInfo, 11);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current value as the default and false for required, so a missing
        // tag leaves the field as it was.
        iRoomId = _is.read(iRoomId, 0, false);
        lChannelId = _is.read(lChannelId, 1, false);
        lSubChannelId = _is.read(lSubChannelId, 2, false);
        sGameName = _is.read(sGameName, 3, false);
        sLiveDesc = _is.read(sLiveDesc, 4, false);
        sNick = _is.read(sNick, 5, false);
        sAvatarUrl = _is.read(sAvatarUrl, 6, false);
        lAttendeeCount = _is.read(lAttendeeCount, 7, false);
        lPresenterUid = _is.read(lPresenterUid, 8, false);
        iScreenType = _is.read(iScreenType, 9, false);
        // Built on the first read only; later reads reuse the same template.
        if (null == cache_vMultiStreamInfo) {
            cache_vMultiStreamInfo = new ArrayList<MultiStreamInfo>();
            cache_vMultiStreamInfo.add(new MultiStreamInfo());
        }
        // The cast is unchecked; the decoded elements are of the template's type.
        vMultiStreamInfo = (ArrayList<MultiStreamInfo>) _is.read(cache_vMultiStreamInfo, 10, false);
        if (null == cache_vStreamInfo) {
            cache_vStreamInfo = new ArrayList<StreamInfo>();
            cache_vStreamInfo.add(new StreamInfo());
        }
        vStreamInfo = (ArrayList<StreamInfo>) _is.read(cache_vStreamInfo, 11, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRoomId, "iRoomId");
        _ds.display(lChannelId, "lChannelId");
        _ds.display(lSubChannelId, "lSubChannelId");
        _ds.display(sGameName, "sGameName");
        _ds.display(sLiveDesc, "sLiveDesc");
        _ds.display(sNick, "sNick");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(lAttendeeCount, "lAttendeeCount");
        _ds.display(lPresenterUid, "lPresenterUid");
        _ds.display(iScreenType, "iScreenType");
        _ds.display(vMultiStreamInfo, "vMultiStreamInfo");
        _ds.display(vStreamInfo, "vStreamInfo");
    }
}
