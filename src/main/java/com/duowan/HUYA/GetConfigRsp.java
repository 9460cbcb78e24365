package com.duowan.HUYA;

import com.duowan.taf.jce.JceStruct;

/**
 * Wire struct; no field of it is read or set yet.
 */
public final class GetConfigRsp extends JceStruct {
}
