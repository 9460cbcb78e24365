/*
 * Process-wide singleton that binds an Activity and ConfirmCallback to the shared Config and
 * EventManager singletons, and sends QR-code pay and push-status requests. onAppCreate registers
 * lifecycle tracking in the defined process. init stores the activity used for push registration
 * and the callback read by addCommonParams; both are null until then. The listener added by init
 * pulls events on foreground, flags background state on EventManager, and tears state down through
 * resetConfirmSdk when an activity is destroyed. Token, device-id and account updates go through
 * Config, whose boolean results decide whether a push-token sync follows.
 */
package com.netease.payconfirm;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.netease.payconfirm.lifecycle.AppLifecycleRegistry;
import com.netease.payconfirm.app.AppEventHelper;
import com.netease.payconfirm.api.base.ResponseCallback;
import com.netease.payconfirm.api.base.ResponseWrapper;
import com.netease.payconfirm.api.params.QrCodeInfoParams;
import com.netease.payconfirm.api.response.CancelQrCodeResponse;
import com.netease.payconfirm.api.response.ConfirmQrCodeResponse;
import com.netease.payconfirm.api.response.NgPushStatusResponse;
import com.netease.payconfirm.api.response.NgTokenResponse;
import com.netease.payconfirm.api.response.QrCodeInfoResponse;
import com.netease.payconfirm.api.request.CancelQrCodeRequest;
import com.netease.payconfirm.api.request.ConfirmQrCodeRequest;
import com.netease.payconfirm.api.request.NgPushStatusRequest;
import com.netease.payconfirm.api.request.NgTokenRequest;
import com.netease.payconfirm.api.request.QrCodeInfoRequest;
import com.netease.payconfirm.push.PushTokenHelper;
import com.netease.payconfirm.util.AppInfoUtils;
import com.netease.payconfirm.widget.log.Logger;
import com.netease.payconfirm.widget.net.NameValuePair;

import java.util.List;

public class ConfirmApi {
  /**
   * volatile lets the double-checked creation in getInstance publish a fully built object to other
   * threads.
   */
  private static volatile ConfirmApi instance;
  private Activity activity;
  private ConfirmCallback callback;
  /**
   * Set by init and cleared by resetConfirmSdk. A repeated init resets first, so the old listener,
   * activity and callback are dropped before new ones are stored.
   */
  private boolean initialized = false;
  /**
   * The same final instance is passed to addListener in init and to removeListener in
   * resetConfirmSdk.
   */
  private final AppLifecycleRegistry.LifecycleListener lifecycleListener = new AppLifecycleRegistry.LifecycleListener() {
    @Override
    public void onForeground() {
      Logger.log("onForeground");
      // Events are pulled before the background flag is cleared.
      doPullEvent();
      EventManager.getInstance().inBackground = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      // No check against the activity given to init is made here, so every destroyed-activity
      // callback the registry delivers resets this singleton.
      ConfirmApi.getInstance().resetConfirmSdk();
      AppEventHelper.release(activity.getApplication());
    }

    @Override
    public void onBackground() {
      Logger.log("onBackground");
      EventManager.getInstance().inBackground = true;
    }
  };

  private ConfirmApi() {}

  /**
   * Clears push state and re-registers with false before any check, so the registration is
   * refreshed even when ngpush is disabled or no token is stored. Only after the server accepts
   * the token is it redone with true.
   */
  private void syncNgPushToken() {
    Logger.log("Enter doNgTokenUpdate");
    PushTokenHelper.clearPushState();
    PushTokenHelper.updatePushRegistration(activity, false);
    if (!Config.getInstance().isNgPushEnabled()) {
      Logger.log("ngpush_enabled is false, update ngpush token task is ignore");
      return;
    }
    String ngToken = Config.getInstance().getNgToken();
    if (TextUtils.isEmpty(ngToken)) {
      Logger.log("ngpush_token is null, update ngpush token task is ignore");
      return;
    }
    new NgTokenRequest(ngToken, new ResponseCallback<NgTokenResponse>() {
      @Override
      public void onResponse(ResponseWrapper<NgTokenResponse> response) {
        // A failed request leaves the earlier false registration in place.
        if (response.success) {
          PushTokenHelper.clearPushState();
          PushTokenHelper.updatePushRegistration(activity, true);
        }
      }
    }).execute();
  }

  /**
   * Only this object's state and listener are cleared. Config and the EventManager fields set by
   * init keep their values.
   */
  private void resetConfirmSdk() {
    Logger.log("Enter resetConfirmSdk");
    AppLifecycleRegistry.removeListener(lifecycleListener);
    activity = null;
    initialized = false;
    callback = null;
  }

  /**
   * The outer check skips locking once the instance exists. The inner check stops two threads that
   * both saw null from each creating one.
   */
  public static ConfirmApi getInstance() {
    if (instance == null) {
      synchronized(ConfirmApi.class) {
        if (instance == null) {
          instance = new ConfirmApi();
        }
      }
    }

    return instance;
  }

  /**
   * A null application leaves sameProcess false, so nothing is registered.
   */
  public static void onAppCreate(Application application) {
    boolean sameProcess = false;
    Logger.setDebugEnabled(false);
    if (application != null) {
      String definedName = AppInfoUtils.getDefinedProcessName(application);
      String currentName = AppInfoUtils.getCurrentProcessName(application);
      Logger.log(String.format("defined:%s, current:%s", definedName, currentName));
      // If either name is empty, the check is skipped and setup runs. With defined "app" and
      // current "app:push" the names differ and setup is skipped.
      sameProcess = !TextUtils.isEmpty(definedName) && !TextUtils.isEmpty(currentName) ? TextUtils.equals(definedName, currentName) : true;
    }

    if (!sameProcess) {
      Logger.log("Enter onAppCreate ignore");
    } else {
      Logger.log("Enter onAppCreate");
      AppLifecycleRegistry.register(application);
      AppEventHelper.init(application);
    }
  }

  /**
   * Appends each common parameter whose name is not already in list, so values the caller supplied
   * win. For example, [a=1] with common [a=9, b=2] becomes [a=1, b=2]. With a null list, no
   * callback or null common params, the list is unchanged.
   */
  public void addCommonParams(List<NameValuePair> list) {
    ConfirmCallback currentCallback = this.callback;
    if (currentCallback != null) {
      List<NameValuePair> commonParams = currentCallback.getCommonParams();
      if (list != null && commonParams != null) {
        for (NameValuePair valuePair : commonParams) {
          boolean existed = false;
          for (NameValuePair listElement : list) {
            if (listElement != null && valuePair != null && TextUtils.equals(listElement.getName(), valuePair.getName())) {
              existed = true;
              break;
            }
          }
          if (!existed) {
            list.add(valuePair);
          }
        }
      }
    }
  }

  /**
   * Does nothing unless both values are non-empty. Only codeId reaches the request, and the
   * response is ignored.
   */
  public void cancelQrCodePay(String codeId, String codeToken) {
    if (!TextUtils.isEmpty(codeId) && !TextUtils.isEmpty(codeToken)) {
      new CancelQrCodeRequest(codeId, new ResponseCallback<CancelQrCodeResponse>() {
        @Override
        public void onResponse(ResponseWrapper<CancelQrCodeResponse> response) {
        }

      }).execute();
    }
  }

  /**
   * The outcome is never reported back to the caller.
   */
  public void confirmQrCodePay(String codeId, String codeToken) {
    if (!TextUtils.isEmpty(codeId) && !TextUtils.isEmpty(codeToken)) {
      new ConfirmQrCodeRequest(codeId, codeToken, "2", new ResponseCallback<ConfirmQrCodeResponse>() {
        @Override
        public void onResponse(ResponseWrapper<ConfirmQrCodeResponse> response) {
        }
      }).execute();
    }
  }

  public void disableAutoPcOrderConfirmAlert(boolean notifyGameMode) {
    Config.getInstance().setNotifyGameMode(notifyGameMode);
  }

  /**
   * Requests push status only when accounts are stored and ngpush is still enabled locally.
   */
  public void doPullEvent() {
    Logger.log("Enter doPullEvent");
    List<String> accountList = Config.getInstance().getAccountList();
    if (accountList != null && !accountList.isEmpty()) {
      if (!Config.getInstance().isNgPushEnabled()) {
        Logger.log("ngpush_enabled is false, doPullEvent is ignore");
      } else {
        new NgPushStatusRequest(accountList, new ResponseCallback<NgPushStatusResponse>() {
          @Override
          public void onResponse(ResponseWrapper<NgPushStatusResponse> response) {
            if (response.success && response.data != null) {
            	// The server's flag overwrites the local one. Once it is false, later pulls skip
            	// the request until setNgPushEnabled turns it back on.
            	boolean enabled = response.data.enabled;
              Config.getInstance().setNgPushEnabled(enabled);
              if (enabled && !TextUtils.isEmpty(response.data.pushToken)) {
                EventManager.getInstance().handlePush(response.data.pushToken, "4");
              }
            }
          }
        }).execute();
      }
    } else {
      Logger.log("user list empty, doPullEvent ignore");
    }
  }

  /**
   * The callback is invoked on the network response, not before this method returns.
   */
  public void getQrCodeInfo(String codeId, final ConfirmApiCallback apiCallback) {
    QrCodeInfoParams params = new QrCodeInfoParams(codeId, 1);
    new QrCodeInfoRequest(params, new ResponseCallback<QrCodeInfoResponse>() {
      @Override
      public void onResponse(ResponseWrapper<QrCodeInfoResponse> response) {
        if (response.success) {
          if (response.data == null) {
            apiCallback.onFailed(response.errorCode, response.errorMessage);
            return;
          }

          // onSuccess needs both status 0 and non-null info.
          if (response.data.status == 0 && response.data.info != null) {
            apiCallback.onSuccess(response.data.info);
            return;
          }

          // Status 1 falls through to onFailed. Any other status, including 0 with null info,
          // returns with no callback at all.
          if (response.data.status != 1) {
            return;
          }
        }

        // Also reached for every unsuccessful response.
        apiCallback.onFailed(response.errorCode, response.errorMessage);
      }
    }).execute();
  }

  /**
   * Resets first if already initialized, then wires the same activity and callback into this
   * object and into EventManager before adding the lifecycle listener.
   */
  public void init(Activity activity, String appId, String appSecret, String deviceId, ConfirmCallback callback) {
    Logger.log(String.format("Enter init %s, %s", appId, appSecret));
    if (initialized) {
      Logger.log("ConfirmApi has inited, reset Confirm SDK");
      resetConfirmSdk();
    }
    initialized = true;
    this.activity = activity;
    this.callback = callback;
    Config.getInstance().init(activity, appId, appSecret, deviceId);
    EventManager eventManager = EventManager.getInstance();
    if (eventManager.inited) {
      Logger.log("EventManager has inited, reinit");
    }

    eventManager.inited = true;
    eventManager.activity = activity;
    eventManager.callback = callback;
    AppLifecycleRegistry.addListener(lifecycleListener);
    PushTokenHelper.clearPushState();
    // The token sync runs only when PushTokenHelper reports no registration for this activity.
    if (!PushTokenHelper.isPushRegistered(this.activity)) {
      syncNgPushToken();
    }
  }

  public void setNgPushEnabled(boolean enabled) {
    Config.getInstance().setNgPushEnabled(enabled);
  }

  public void showPcOrderConfirmAlert() {
    EventManager eventManager = EventManager.getInstance();
    String message;
    Logger.log("Enter gameNotifyShowDialog");
    // Shows the dialog only in notify-game mode and when none is showing; otherwise it logs a
    // warning.
    if (Config.getInstance().isNotifyGameMode()) {
      if (!eventManager.isDialogShowing()) {
        eventManager.showDialog();
        return;
      }

      message = "dialog is showing, gameNotifyShowDialog ignore";
    } else {
      message = "not notify game mode, gameNotifyShowDialog ignore";
    }

    Logger.warn(message);
  }

  public void updateAccountList(List<String> accountList) {
    if (accountList != null) {
      Logger.log("Enter updateAccountList, list = " + accountList);
      // Keeps only the first 50 entries, so 60 accounts store accounts 0 to 49. A null list is
      // ignored entirely.
      if (accountList.size() > 50) {
        accountList = accountList.subList(0, 50);
      }

      if (Config.getInstance().setAccountList(accountList)) {
        Logger.log("updateAccountList success changed");
      } else {
        Logger.log("updateAccountList don't change, ignore");
      }

    }

  }

  public void updateDeviceId(String deviceId) {
    Logger.log(String.format("Enter updateDeviceId: %s", deviceId));
    // A sync follows only if Config reports the id changed and push is not already registered. It
    // uses the activity from init, which is null before init.
    if (Config.getInstance().updateDeviceId(deviceId)) {
      PushTokenHelper.clearPushState();
      if (!PushTokenHelper.isPushRegistered(this.activity)) {
        syncNgPushToken();
      }
    }

  }

  public void updateNgToken(String token) {
    Logger.log(String.format("Enter updateNgToken: %s", token));
    // An unchanged token skips the sync. A changed one triggers syncNgPushToken, which still stops
    // early if ngpush is disabled.
    if (Config.getInstance().setNgToken(token)) {
      syncNgPushToken();
    } else {
      Logger.log("updateNgToken don't change, ignore");
    }

  }
}
