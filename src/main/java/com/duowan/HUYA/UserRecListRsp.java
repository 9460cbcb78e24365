/*
 * Carries a page of lives as a list of UserRecItem under JCE tag 0, written, read and displayed as
 * one field.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * A page of the lives of a game.
 */
public final class UserRecListRsp extends JceStruct {
    static ArrayList<UserRecItem> cache_vItems;

    public ArrayList<UserRecItem> vItems = new ArrayList<UserRecItem>();

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing under tag 0, while an empty one is still passed to the
        // stream.
        if (null != vItems) {
            _os.write(vItems, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The static cache_vItems is built once and holds a single UserRecItem, which tells the
        // stream the list's element type. It is shared by all instances.
        if (null == cache_vItems) {
            cache_vItems = new ArrayList<UserRecItem>();
            cache_vItems.add(new UserRecItem());
        }
        vItems = (ArrayList<UserRecItem>) _is.read(cache_vItems, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItems, "vItems");
    }
}
