/*
 * Holds the activity, the game callback and the background flag as public fields that are not set
 * here. For each push it asks for the order's info through QrCodeInfoRequest. The answer arrives
 * on the main thread and is turned into a server-error notice, a confirm dialog, or an order
 * stored in pending. Confirm and cancel in the dialog go to ConfirmApi.
 */
package com.netease.payconfirm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.base.ResponseWrapper;
import com.netease.payconfirm.api.params.QrCodeInfoParams;
import com.netease.payconfirm.api.request.QrCodeInfoRequest;
import com.netease.payconfirm.api.response.QrCodeInfoResponse;
import com.netease.payconfirm.widget.log.Logger;

/**
 * Turns a push into the order's confirm dialog, one instance. In the background or in
 * game-notify mode the order is kept and the game told instead, and showDialog shows it later.
 */
public class EventManager {
  private static final EventManager instance = new EventManager();

  public boolean inited;
  public Activity activity;
  public ConfirmCallback callback;
  public boolean inBackground;
  private QrCodeInfoResponse.Info pending;
  private AlertDialog dialog;

  public static EventManager getInstance() {
    return instance;
  }

  /**
   * Tracks only the last dialog that show built; null means no dialog has been shown yet.
   */
  public boolean isDialogShowing() {
    return dialog != null && dialog.isShowing();
  }

  /** Gets the order's info for the push token, and shows or keeps the order. */
  public void handlePush(String pushToken, String source) {
    Logger.log(String.format("Enter handlePush %s, %s", pushToken, source));
    // Integer.parseInt throws NumberFormatException for a null or non-numeric source before any
    // request is sent.
    new QrCodeInfoRequest(new QrCodeInfoParams(pushToken, Integer.parseInt(source)), new ResponseCallback<QrCodeInfoResponse>() {
      @Override
      public void onResponse(ResponseWrapper<QrCodeInfoResponse> response) {
        // A failed request, missing data, a nonzero status or missing info all count as no order.
        // The error notice appears only when the app is in the foreground and not in game-notify
        // mode; otherwise the failure is only logged.
        if (!response.success || response.data == null || response.data.status != 0 || response.data.info == null) {
          Logger.warn("no order for the push: " + response.errorMessage);
          if (!inBackground && !Config.getInstance().isNotifyGameMode()) {
            show(R.string.netease_push_manage__server_error, null);
          }
          return;
        }
        if (inBackground || Config.getInstance().isNotifyGameMode()) {
          // A newer kept order replaces any earlier one that is still pending.
          pending = response.data.info;
          if (callback != null) {
            callback.onPcOrderPending(pending);
          }
          return;
        }
        show(R.string.netease_push_manage__please_confirm_with_correct_client, response.data.info);
      }
    }).execute();
  }

  /** Shows the order that was kept. */
  public void showDialog() {
    if (pending != null) {
      QrCodeInfoResponse.Info info = pending;
      // pending is cleared before showing, so a second call shows nothing. If show then finds no
      // usable activity, the kept order is not restored.
      pending = null;
      show(R.string.netease_push_manage__please_confirm_with_correct_client, info);
    }
  }

  /** A dialog with the message; with an order, ok confirms it and cancel cancels it. */
  private void show(int message, final QrCodeInfoResponse.Info info) {
    // Without a live activity nothing is shown, and dialog keeps its previous value.
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // The dialog is not cancelable, so back or a touch outside cannot dismiss it; the user must
    // press a button.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false);
    if (info == null) {
      builder.setPositiveButton(R.string.netease_push_manage__ok, null);
    } else {
      builder.setPositiveButton(R.string.netease_push_manage__ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface d, int which) {
          ConfirmApi.getInstance().confirmQrCodePay(info.codeId, info.codeToken);
        }
      }).setNegativeButton(R.string.netease_push_manage__cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface d, int which) {
          ConfirmApi.getInstance().cancelQrCodePay(info.codeId, info.codeToken);
        }
      });
    }
    dialog = builder.show();
  }
}
