/*
 * EventManager calls onPcOrderPending on the main thread with each order it keeps instead of
 * showing; the game can then bring that order up through EventManager.showDialog.
 */
package com.netease.payconfirm;

import com.netease.payconfirm.api.response.QrCodeInfoResponse;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.List;

/**
 * The game's side of the library: the parameters every request carries, and, in game-notify
 * mode, the orders that wait for the game to show them.
 */
public interface ConfirmCallback {
  List<NameValuePair> getCommonParams();

  void onPcOrderPending(QrCodeInfoResponse.Info info);
}
