/*
 * Carries two nested structs, a BeginLiveNotice under tag 0 and a StreamSettingNotice under tag 1,
 * which callers get through the two getters. readFrom creates each static template once, on first
 * use, and passes it to read; the field then holds whatever read returns. writeTo leaves out
 * either struct when it is null.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * A live room's info: the live notice and the stream setting.
 */
public final class GetLivingInfoRsp extends JceStruct {
    /**
     * Both caches are static, so every instance shares one template for each nested type.
     */
    static BeginLiveNotice cache_tNotice;
    static StreamSettingNotice cache_tStreamSettingNotice;

    public BeginLiveNotice tNotice = new BeginLiveNotice();
    public StreamSettingNotice tStreamSettingNotice = new StreamSettingNotice();

    /**
     * Returns the held reference, not a copy, so changes made through it alter this response.
     */
    public BeginLiveNotice getTNotice() {
        return tNotice;
    }

    public StreamSettingNotice getTStreamSettingNotice() {
        return tStreamSettingNotice;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tNotice) {
            _os.write(tNotice, 0);
        }
        if (null != tStreamSettingNotice) {
            _os.write(tStreamSettingNotice, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tNotice) {
            cache_tNotice = new BeginLiveNotice();
        }
        tNotice = (BeginLiveNotice) _is.read(cache_tNotice, 0, false);
        if (null == cache_tStreamSettingNotice) {
            cache_tStreamSettingNotice = new StreamSettingNotice();
        }
        tStreamSettingNotice = (StreamSettingNotice) _is.read(cache_tStreamSettingNotice, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tNotice, "tNotice");
        _ds.display(tStreamSettingNotice, "tStreamSettingNotice");
    }
}
