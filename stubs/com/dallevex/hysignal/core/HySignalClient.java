/*
 * Stand-in for the push service's core client (not part of this project): it prints the user's
 * uid that it is given.
 */
package com.dallevex.hysignal.core;

public class HySignalClient {
    public static void setHuyaUid(String uid) {
        System.out.println("HySignal <- setHuyaUid " + uid);
    }
}
