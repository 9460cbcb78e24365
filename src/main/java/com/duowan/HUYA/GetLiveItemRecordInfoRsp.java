/*
 * Carries the response to a live item record query: a list of LiveItemRecord entries, a total
 * value and a maximum record count. writeTo and readFrom encode the three fields under Jce tags 0,
 * 1 and 2, and the two methods must keep those tags in step for a round trip to work. readFrom
 * relies on a static template list that it builds on its first call, and display prints the same
 * fields by name.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetLiveItemRecordInfoRsp extends JceStruct implements Cloneable {
    /**
     * Template list holding one empty LiveItemRecord, shared by every instance and created on the
     * first readFrom call; it tells the stream the element type to decode for tag 0.
     */
    static ArrayList<LiveItemRecord> cache_vItem;

    public ArrayList<LiveItemRecord> vItem = null;
    public long lTotalItemVal = 0L;
    public int iMaxItemRecord = 0;

    /**
     * Calls each setter with the field's own initial value, so the object starts with a null list
     * and both numbers at zero.
     */
    public GetLiveItemRecordInfoRsp() {
        setVItem(vItem);
        setLTotalItemVal(lTotalItemVal);
        setIMaxItemRecord(iMaxItemRecord);
    }

    public GetLiveItemRecordInfoRsp(ArrayList<LiveItemRecord> vItem, long lTotalItemVal, int iMaxItemRecord) {
        setVItem(vItem);
        setLTotalItemVal(lTotalItemVal);
        setIMaxItemRecord(iMaxItemRecord);
    }

    public ArrayList<LiveItemRecord> getVItem() {
        return vItem;
    }

    public void setVItem(ArrayList<LiveItemRecord> vItem) {
        this.vItem = vItem;
    }

    public long getLTotalItemVal() {
        return lTotalItemVal;
    }

    public void setLTotalItemVal(long lTotalItemVal) {
        this.lTotalItemVal = lTotalItemVal;
    }

    public int getIMaxItemRecord() {
        return iMaxItemRecord;
    }

    public void setIMaxItemRecord(int iMaxItemRecord) {
        this.iMaxItemRecord = iMaxItemRecord;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (null == obj || getClass() != obj.getClass()) return false;
        GetLiveItemRecordInfoRsp other = (GetLiveItemRecordInfoRsp) obj;
        // Equal only to another GetLiveItemRecordInfoRsp whose three fields all match through
        // JceUtil.
        return (JceUtil.equals(vItem, other.vItem))
                && (JceUtil.equals(lTotalItemVal, other.lTotalItemVal))
                && (JceUtil.equals(iMaxItemRecord, other.iMaxItemRecord));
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
        // A null list is left out of the output entirely, while the two numbers are always
        // written.
        if (null != vItem) {
            _os.write(vItem, 0);
        }
        _os.write(lTotalItemVal, 1);
        _os.write(iMaxItemRecord, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vItem) {
            cache_vItem = new ArrayList<LiveItemRecord>();
            LiveItemRecord result = new LiveItemRecord();
            cache_vItem.add(result);
        }
        // The false flag marks tag 0 as optional, and the list the stream returns replaces vItem.
        setVItem((ArrayList<LiveItemRecord>) (_is.read(cache_vItem, 0, false)));

        setLTotalItemVal(_is.read(lTotalItemVal, 1, false));

        setIMaxItemRecord(_is.read(iMaxItemRecord, 2, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItem, "vItem");
        _ds.display(lTotalItemVal, "lTotalItemVal");
        _ds.display(iMaxItemRecord, "iMaxItemRecord");
    }

    public String className() {
        return "HUYA.GetLiveItemRecordInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetLiveItemRecordInfoRsp";
    }
}
