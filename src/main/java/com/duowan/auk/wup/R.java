package com.duowan.auk.wup;

public final class R {

    private R() {
    }
}
