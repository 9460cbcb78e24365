/*
 * Stand-in for the host SDK UniSDK's QR code scanner (not part of this project): it prints what
 * it is asked.
 */
package com.netease.ntunisdk.qrcode;

public class QrCodeManage {
    public static void Init() {
        System.out.println("UniSDK <- QrCodeManage.Init");
    }

    public static void DoQrCodeScanner() {
        System.out.println("UniSDK <- QrCodeManage.DoQrCodeScanner");
    }
}
