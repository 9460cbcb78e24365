/*
 * Request for configuration parameters, pairing a UserId with a string-to-string parameter map.
 * writeTo emits tId under tag 0 and mpParams under tag 1, skipping either one when it is null.
 * readFrom reads the same tags back using static templates that it creates lazily. equals compares
 * both fields, and display prints them by name.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取配置参数
 */
public final class GetPresenterConfigReq extends JceStruct implements Cloneable {
    /**
     * Template map with one entry, created on the first readFrom call and shared by all instances,
     * so the stream knows it is decoding a String-to-String map.
     */
    static Map<String, String> cache_mpParams;
    /**
     * Empty UserId shared by all instances and passed to read as the template for tag 0.
     */
    static UserId cache_tId;

    public UserId tId = null;
    public Map<String, String> mpParams = null;

    /**
     * Leaves both fields null, since each setter receives the field's current null value.
     */
    public GetPresenterConfigReq() {
        setTId(tId);
        setMpParams(mpParams);
    }

    public GetPresenterConfigReq(UserId tId, Map<String, String> mpParams) {
        setTId(tId);
        setMpParams(mpParams);
    }

    public UserId getTId() {
        return tId;
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public Map<String, String> getMpParams() {
        return mpParams;
    }

    public void setMpParams(Map<String, String> mpParams) {
        this.mpParams = mpParams;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null == obj || getClass() != obj.getClass()) return false;
        GetPresenterConfigReq other = (GetPresenterConfigReq) obj;
        return (JceUtil.equals(tId, other.tId))
                && (JceUtil.equals(mpParams, other.mpParams));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Each field is written only when it is set, so a null field contributes nothing under its
        // tag.
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != mpParams) {
            _os.write(mpParams, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // Tag 0 is read as optional, and the decoded UserId replaces tId.
        setTId((UserId) (_is.read(cache_tId, 0, false)));

        if (null == cache_mpParams) {
            cache_mpParams = new HashMap<String, String>();
            cache_mpParams.put("", "");
        }
        setMpParams((Map<String, String>) (_is.read(cache_mpParams, 1, false)));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(mpParams, "mpParams");
    }

    public String className() {
        return "HUYA.GetPresenterConfigReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetPresenterConfigReq";
    }
}
