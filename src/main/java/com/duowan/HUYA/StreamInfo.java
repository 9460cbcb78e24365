/*
 * Holds one stream line's name, line index and, for each of FLV, HLS and P2P, an address, a suffix
 * and an anti-code string, and maps them to and from the JCE wire format. writeTo puts every field
 * under its own tag, 0 to 10 in declaration order, and readFrom reads the same tags back. display
 * prints each field by name. A peer can read what another wrote only while writeTo and readFrom
 * keep the same tag for each field.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * One line of a live's stream: its name and its FLV, HLS and P2P addresses.
 */
public final class StreamInfo extends JceStruct {
    /**
     * All strings start empty rather than null, so writeTo emits every one of them unless a caller
     * sets one to null.
     */
    public String sStreamName = "";
    public int iLineIndex = 0;
    public String sFlvUrl = "";
    public String sFlvUrlSuffix = "";
    public String sFlvAntiCode = "";
    public String sHlsUrl = "";
    public String sHlsUrlSuffix = "";
    public String sHlsAntiCode = "";
    public String sP2pUrl = "";
    public String sP2pUrlSuffix = "";
    public String sP2pAntiCode = "";

    public String getSStreamName() {
        return sStreamName;
    }

    public int getILineIndex() {
        return iLineIndex;
    }

    public String getSFlvUrl() {
        return sFlvUrl;
    }

    public String getSFlvUrlSuffix() {
        return sFlvUrlSuffix;
    }

    public String getSFlvAntiCode() {
        return sFlvAntiCode;
    }

    public String getSHlsUrl() {
        return sHlsUrl;
    }

    public String getSHlsUrlSuffix() {
        return sHlsUrlSuffix;
    }

    public String getSHlsAntiCode() {
        return sHlsAntiCode;
    }

    public String getSP2pUrl() {
        return sP2pUrl;
    }

    public String getSP2pUrlSuffix() {
        return sP2pUrlSuffix;
    }

    public String getSP2pAntiCode() {
        return sP2pAntiCode;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null string is left out of the stream altogether, while iLineIndex, being a primitive,
        // is always written under tag 1.
        if (null != sStreamName) {
            _os.write(sStreamName, 0);
        }
        _os.write(iLineIndex, 1);
        if (null != sFlvUrl) {
            _os.write(sFlvUrl, 2);
        }
        if (null != sFlvUrlSuffix) {
            _os.write(sFlvUrlSuffix, 3);
        }
        if (null != sFlvAntiCode) {
            _os.write(sFlvAntiCode, 4);
        }
        if (null != sHlsUrl) {
            _os.write(sHlsUrl, 5);
        }
        if (null != sHlsUrlSuffix) {
            _os.write(sHlsUrlSuffix, 6);
        }
        if (null != sHlsAntiCode) {
            _os.write(sHlsAntiCode, 7);
        }
        if (null != sP2pUrl) {
            _os.write(sP2pUrl, 8);
        }
        if (null != sP2pUrlSuffix) {
            _os.write(sP2pUrlSuffix, 9);
        }
        if (null != sP2pAntiCode) {
            _os.write(sP2pAntiCode, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value, the tag writeTo used for it and false, which
        // marks the tag optional. A tag missing from the stream therefore leaves the passed
        // current value in place, so a string skipped as null on write reads back as empty here.
        sStreamName = _is.read(sStreamName, 0, false);
        iLineIndex = _is.read(iLineIndex, 1, false);
        sFlvUrl = _is.read(sFlvUrl, 2, false);
        sFlvUrlSuffix = _is.read(sFlvUrlSuffix, 3, false);
        sFlvAntiCode = _is.read(sFlvAntiCode, 4, false);
        sHlsUrl = _is.read(sHlsUrl, 5, false);
        sHlsUrlSuffix = _is.read(sHlsUrlSuffix, 6, false);
        sHlsAntiCode = _is.read(sHlsAntiCode, 7, false);
        sP2pUrl = _is.read(sP2pUrl, 8, false);
        sP2pUrlSuffix = _is.read(sP2pUrlSuffix, 9, false);
        sP2pAntiCode = _is.read(sP2pAntiCode, 10, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // One JceDisplayer at the given level appends the fields to the builder in tag order, each
        // under its field's name.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sStreamName, "sStreamName");
        _ds.display(iLineIndex, "iLineIndex");
        _ds.display(sFlvUrl, "sFlvUrl");
        _ds.display(sFlvUrlSuffix, "sFlvUrlSuffix");
        _ds.display(sFlvAntiCode, "sFlvAntiCode");
        _ds.display(sHlsUrl, "sHlsUrl");
        _ds.display(sHlsUrlSuffix, "sHlsUrlSuffix");
        _ds.display(sHlsAntiCode, "sHlsAntiCode");
        _ds.display(sP2pUrl, "sP2pUrl");
        _ds.display(sP2pUrlSuffix, "sP2pUrlSuffix");
        _ds.display(sP2pAntiCode, "sP2pAntiCode");
    }
}
