/*
 * Nested holders of plain fields: stream name maps to an anchor's stream, line index maps to a
 * line, and each line holds Vectors of rates and stream types. Nothing here fills or checks them.
 */
package com.dallevex.berry.common.module;

import java.util.Map;
import java.util.Vector;

/**
 * The streams of a live, as the player chooses among them.
 */
public class SMObject {

    /** The anchors' streams by stream name. */
    public static class StreamInfoList {
        public Map<String, SingleStreamInfo> streamInfoList;
    }

    /** One anchor's stream: its lines by line index. */
    public static class SingleStreamInfo {
        public long uid;
        /**
         * Keyed by line index, the same key that the address maps in PlayerHelper use.
         */
        public Map<Integer, LineInfo> singleInfo;
    }

    /** One rate: its name and its H.264 and H.265 bit rates. */
    public static class BitRateInfo {
        public String disPlayName;
        public int H264BitRate;
        public int H265BitRate;
    }

    /** One line: the rates it offers and its stream types. */
    public static class LineInfo {
        public Vector<BitRateInfo> bitRateInfoList;
        public Vector<Integer> streamTypeList;
    }
}
