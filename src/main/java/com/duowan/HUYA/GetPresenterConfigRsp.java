/*
 * Response carrying configuration values as a string-to-string map. writeTo encodes mpConfig under
 * tag 0 only when it is non-null. readFrom decodes tag 0 as optional using a lazily built static
 * template map, and display prints the map under its field name.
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
 * 配置参数返回结果
 */
public final class GetPresenterConfigRsp extends JceStruct implements Cloneable {
    /**
     * One-entry template shared by all instances and created on the first readFrom call; it fixes
     * the key and value types the stream decodes for tag 0.
     */
    static Map<String, String> cache_mpConfig;

    public Map<String, String> mpConfig = null;

    /**
     * Keeps mpConfig null, since the setter receives the field's own initial value.
     */
    public GetPresenterConfigRsp() {
        setMpConfig(mpConfig);
    }

    public GetPresenterConfigRsp(Map<String, String> mpConfig) {
        setMpConfig(mpConfig);
    }

    public Map<String, String> getMpConfig() {
        return mpConfig;
    }

    public void setMpConfig(Map<String, String> mpConfig) {
        this.mpConfig = mpConfig;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null == obj || getClass() != obj.getClass()) return false;
        GetPresenterConfigRsp other = (GetPresenterConfigRsp) obj;
        // Equality depends on the map alone, compared through JceUtil.
        return JceUtil.equals(mpConfig, other.mpConfig);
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
    public void writeTo(JceOutputStream os) {
        if (null != mpConfig) {
            os.write(mpConfig, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (null == cache_mpConfig) {
            cache_mpConfig = new HashMap<String, String>();
            cache_mpConfig.put("", "");
        }
        // The false flag makes tag 0 optional, and whatever map the stream returns replaces
        // mpConfig.
        setMpConfig((Map<String, String>) is.read(cache_mpConfig, 0, false));
    }

    @Override
    public void display(StringBuilder os, int lvl) {
        JceDisplayer ji = new JceDisplayer(os, lvl);
        ji.display(mpConfig, "mpConfig");
    }

    public String className() {
        return "HUYA.GetPresenterConfigRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetPresenterConfigRsp";
    }
}
