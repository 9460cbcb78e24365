/*
 * Stand-in for the sign-in SDK (not part of this project): the callback of a request, with the
 * class of its answer.
 */
package com.huyaudbunify;

public abstract class HuyaAuthCallBack<T> {
    private final Class<T> mResClass;

    public HuyaAuthCallBack(Class<T> resClass) {
        mResClass = resClass;
    }

    Class<T> resClass() {
        return mResClass;
    }

    public abstract void hyCallBack(T res);
}
