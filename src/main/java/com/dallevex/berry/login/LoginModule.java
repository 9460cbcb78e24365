/*
 * Drives account login and logout through the HuyaAuth SDK and publishes each outcome as an event.
 * onStart configures and initialises the SDK, and the @IASlot handlers take request events for an
 * SMS code, phone/SMS or credential login, third-party login, an H5 bind result and logout. Each
 * asynchronous SDK callback routes into a success or failure helper. That helper writes the shared
 * Properties (login state, uid, passport, resolution), records the last login uid and logs the
 * signal service in or out, and the callback then sends a LoginCallback event. initUa runs before
 * each login request so the SDK has the GUID and UA, and a flag limits it to once.
 */
package com.dallevex.berry.login;

import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.signal.IASlot;
import com.duowan.auk.util.L;
import com.duowan.auk.util.StringUtils;
import com.duowan.live.one.module.report.Report;
import com.dallevex.berry.anchor.AnchorInterface;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.framework.BaseModule;
import com.dallevex.berry.common.module.HySignalServiceModule;
import com.dallevex.berry.common.util.PreferenceUtil;
import com.dallevex.berry.login.wup.WupHelper;
import com.dallevex.berry.utils.framework.Helper;
import com.dallevex.hysignalwrapper.LoginInfo;
import com.huyaudbunify.HuyaAuth;
import com.huyaudbunify.HuyaAuthCallBack;
import com.huyaudbunify.bean.ResGetCred;
import com.huyaudbunify.bean.ResInit;
import com.huyaudbunify.bean.ResLoginCred;
import com.huyaudbunify.bean.ResLoginMobileSendSms;
import com.huyaudbunify.bean.ResLoginPhoneSms;
import com.huyaudbunify.bean.ResLoginThird;
import com.huyaudbunify.bean.ThirdLoginOption;

public class LoginModule extends BaseModule {

    private static final String TAG = "LoginModule";

    /**
     * Set by initUa after the SDK has first received the GUID and UA, so later login requests skip
     * setting them again.
     */
    private boolean mIsSetUa = false;

    /**
     * Credentials view handed to HySignalServiceModule.login; every getter reads Properties or
     * WupHelper on each call, so it reflects later changes to uid and token rather than a
     * snapshot, and the anonymous uid is always 0.
     */
    private LoginInfo mLoginInfo = new LoginInfo() {
        @Override
        public String getToken() {
            return WupHelper.getYYToken();
        }

        @Override
        public int getTokenType() {
            return WupHelper.getYYTokenType();
        }

        @Override
        public boolean isLogin() {
            // Login status is derived only from the uid being nonzero.
            return Properties.uid.get() != 0;
        }

        @Override
        public long getUid() {
            return Properties.uid.get();
        }

        @Override
        public long getAnonymousUid() {
            return 0;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Developer mode follows the app's debuggable flag, and the log switch is read from
        // preferences; both are set before init is called.
        HuyaAuth.getInstance().setDeveloper(ArkValue.debuggable());
        boolean isForbidLog = PreferenceUtil.getIsForbidUdbLog();
        L.info(TAG, "isForbidUdbLog:" + isForbidLog);
        HuyaAuth.getInstance().setForbidLog(isForbidLog);
        // init completes asynchronously, and setByPass is applied only once its callback fires.
        HuyaAuth.getInstance().init(ArkValue.gContext,"",new HuyaAuthCallBack<ResInit>(ResInit.class) {
            @Override
            public void hyCallBack(ResInit res) {
                L.info(TAG, "login sdk init");
                HuyaAuth.getInstance().setByPass(3, 3);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @IASlot
    public void onGetVerifyCode(LoginInterface.GetVerifyCode get) {
        L.info(TAG, "onGetVerifyCode :");
        // The phone number is read from a static field on LoginInterface.GetVerifyCode, not from
        // the event instance, and the SDK response is forwarded unchanged.
        HuyaAuth.getInstance().sendLoginPhoneSms(LoginInterface.GetVerifyCode.phone, new HuyaAuthCallBack<ResLoginMobileSendSms>(ResLoginMobileSendSms.class) {
            @Override
            public void hyCallBack(ResLoginMobileSendSms res) {
                L.info(TAG, "onGetVerifyCode callback:");
                ArkUtils.call(new LoginCallback.GetVerifyCode(res));
            }
        });
    }

    @IASlot
    public void onLogin(LoginInterface.Login login) {
        if (login == null) {
            return;
        }

        // The GUID and UA must reach the SDK before any login request is made.
        initUa(); //init ua before login
        // A nonempty phone number wins and uses phone/SMS login; otherwise a nonzero login.uid
        // uses credential login; if neither holds, nothing is sent and loginState is left
        // unchanged.
        if (!StringUtils.isNullOrEmpty(LoginInterface.Login.phone)) {
            // The state moves to Logining before the asynchronous call, and the callback later
            // moves it to LoggedIn or NoLogin.
            Properties.loginState.set(Properties.LoginState.Logining);
            HuyaAuth.getInstance().loginPhoneSms(LoginInterface.Login.phone, LoginInterface.Login.sms, new HuyaAuthCallBack<ResLoginPhoneSms>(ResLoginPhoneSms.class) {
                @Override
                public void hyCallBack(ResLoginPhoneSms res) {
                    LoginCallback.LoginFinished finished = new LoginCallback.LoginFinished();
                    // Success needs a non-null response and header, ret 0 and app login data; any
                    // missing piece counts as failure, so even a null response sends a
                    // LoginFinished with success false.
                    if (res != null && res.getHeader() != null && res.getHeader().getRet() == 0 && res.getLoginData() != null && res.getLoginData().getApploginData() != null) {
                        loginSuccess(res.getLoginData().getApploginData().getUid(), res.getLoginData().getApploginData().getPassport(), finished);
                    } else {
                        loginFail(finished);
                    }
                    // desc is copied after the success or fail helper, so it is filled in either
                    // case whenever a header exists.
                    if (res != null && res.getHeader() != null) {
                        finished.desc = res.getHeader().getDescription();
                    }
                    ArkUtils.send(finished);
                }
            });

        } else if (login.uid != 0) {
            // The credential result is only logged; its value does not affect the login call
            // below.
            ResGetCred credReq = HuyaAuth.getInstance().getCred(login.uid);
            L.info(TAG, credReq != null ? "getCred ok" : " ");
            Properties.loginState.set(Properties.LoginState.Logining);
            HuyaAuth.getInstance().loginCred(login.uid, "", "", new HuyaAuthCallBack<ResLoginCred>(ResLoginCred.class) {
                @Override
                public void hyCallBack(ResLoginCred res) {
                    // Unlike the phone branch, a null response or header only logs an error: no
                    // LoginFinished is sent and loginState stays Logining.
                    if (res != null && res.getHeader() != null) {
                        LoginCallback.LoginFinished finished = new LoginCallback.LoginFinished();
                        // Marks the event so listeners can tell credential login from phone login.
                        finished.isLoginCred = true;
                        if (res != null && res.getHeader() != null && res.getHeader().getRet() == 0 && res.getLoginData() != null && res.getLoginData().getApploginData() != null) {
                            // The uid comes from the request event, not from the response data.
                            loginSuccess(login.uid, res.getLoginData().getApploginData().getPassport(), finished);
                        } else {
                            loginFail(finished);
                        }
                        if (res != null && res.getHeader() != null) {
                            finished.desc = res.getHeader().getDescription();
                        }
                        ArkUtils.send(finished);
                    } else {
                        L.error(TAG, "loginCred return null");
                    }
                }
            });
        }

    }

    /**
     * Properties.uid is set before mLoginInfo is handed to the signal module, so the module reads
     * the new uid. The resolution is loaded per uid from preferences. onAuthSuccess fires only if
     * trust registration later reports true.
     */
    private void loginSuccess(long uid, String passport, LoginCallback.LoginFinished finished) {
        L.info(TAG, "loginSuccess:" + uid);
        Properties.loginState.set(Properties.LoginState.LoggedIn);
        Properties.uid.set(uid);
        Properties.passport.set(passport);
        Properties.resolution.set(PreferenceUtil.getResolution(uid));
        finished.success = true;
        // The stored last uid is read back from Properties.uid, so it equals the uid just set.
        LoginHelper.setLastLoginUid(Properties.uid.get());

        HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
        if (module != null) {
            module.login(mLoginInfo);
        }

        // Trust info is built from the SDK app id and the current token and token type; the
        // callback fetches the module again because it may run later.
        HuyaAuth.getInstance().regTrustInfo(HuyaAuth.getInstance().getTrustInfo(HuyaAuth.getInstance().mAppId, WupHelper.getYYToken(), WupHelper.getYYTokenType()), new HuyaAuth.regTrustInfoRet() {
            @Override
            public void regInfoRet(boolean b) {
                if (!b) {
                    return;
                }
                HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
                if (module != null) {
                    module.onAuthSuccess();
                }
            }
        });

        Report.event("Status/Login/LoginSucceed");
    }

    /**
     * Logs the signal module out before clearing uid and passport, and sets the last login uid to
     * 0; the resolution is left as it was.
     */
    private void loginFail(LoginCallback.LoginFinished finished) {
        L.info(TAG, "loginFail");
        HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
        if (module != null) {
            module.logout();
        }

        Properties.loginState.set(Properties.LoginState.NoLogin);
        Properties.uid.reset();
        Properties.passport.reset();
        finished.success = false;
        LoginHelper.setLastLoginUid(0);

        Report.event("Status/Login/LoginFail");
    }

    @IASlot
    public void onLoginThird(final LoginInterface.ThirdLogin login) {
        if (login == null) {
            return;
        }

        initUa();

        // The channel is the app id, the other option strings are empty, and oauthType is "1".
        ThirdLoginOption thirdLoginOption = new ThirdLoginOption();
        thirdLoginOption.thirdAppkey = "";
        thirdLoginOption.oauthUrl = "";
        thirdLoginOption.channel = Properties.appId.get();
        thirdLoginOption.oauthType = "1";

        // No Logining state is set before this call, unlike onLogin.
        HuyaAuth.getInstance().loginThird( login.openId,login.thirdType, login.accessToken,thirdLoginOption,null, new HuyaAuthCallBack<ResLoginThird>(ResLoginThird.class) {
            @Override
            public void hyCallBack(ResLoginThird res) {
                if (res != null && res.getHeader() != null) {
                    int ret = res.getHeader().getRet();
                    L.info(TAG, "loginThird:" + ret + ",desription:" + res.getHeader().getDescription());
                    // Result codes map as follows: ret 0 sends ThirdLoginFinished(0, "") even when
                    // login data is absent, and in that case Properties stay untouched. Ret 60043
                    // sends 2 with no state change. Ret 60061 resets personal info and sends 1.
                    // Any other ret sends -1.
                    if (ret == 0) {
                        if (res.getLoginData() != null &&
                                res.getLoginData().getApploginData() != null) {
                            loginThirdSuccess(res.getLoginData().getApploginData().getUid(),
                                    res.getLoginData().getApploginData().getPassport());
                        }
                        ArkUtils.send(new LoginCallback.ThirdLoginFinished(0, ""));
                    } else if (ret == 60043) {
                        ArkUtils.send(new LoginCallback.ThirdLoginFinished(2, res.getHeader().getDescription()));
                    } else if (ret == 60061) {
                        Properties.resetPersonalInfo();
                        ArkUtils.send(new LoginCallback.ThirdLoginFinished(1, res.getHeader().getDescription()));
                    } else {
                        // The fail helper runs only when the response carries login data;
                        // otherwise only the -1 event is sent.
                        if (res.getLoginData() != null &&
                                res.getLoginData().getApploginData() != null) {
                            loginThirdFail();
                        }
                        ArkUtils.send(new LoginCallback.ThirdLoginFinished(-1, res.getHeader().getDescription()));
                    }
                } else {
                    // A null response or header sends no ThirdLoginFinished event.
                    L.error(TAG, "loginThird return null");
                }
            }
        });
    }

    /**
     * Same state updates as loginSuccess, but there is no LoginFinished to mark; the third-party
     * and H5 paths report through ThirdLoginFinished instead.
     */
    private void loginThirdSuccess(long uid, String passport) {
        L.info(TAG, "loginSuccess:" + uid);
        Properties.loginState.set(Properties.LoginState.LoggedIn);
        Properties.uid.set(uid);
        Properties.passport.set(passport);
        Properties.resolution.set(PreferenceUtil.getResolution(uid));
        LoginHelper.setLastLoginUid(Properties.uid.get());

        HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
        if (module != null) {
            module.login(mLoginInfo);
        }

        HuyaAuth.getInstance().regTrustInfo(HuyaAuth.getInstance().getTrustInfo(HuyaAuth.getInstance().mAppId, WupHelper.getYYToken(), WupHelper.getYYTokenType()), new HuyaAuth.regTrustInfoRet() {
            @Override
            public void regInfoRet(boolean b) {
                if (!b) {
                    return;
                }
                HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
                if (module != null) {
                    module.onAuthSuccess();
                }
            }
        });

        Report.event("Status/Login/LoginSucceed");
    }

    /**
     * Same clearing as loginFail without a LoginFinished to update.
     */
    private void loginThirdFail() {
        L.info(TAG, "loginFail");
        HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
        if (module != null) {
            module.logout();
        }

        Properties.loginState.set(Properties.LoginState.NoLogin);
        Properties.uid.reset();
        Properties.passport.reset();
        LoginHelper.setLastLoginUid(0);

        Report.event("Status/Login/LoginFail");
    }

    @IASlot
    public void onBindFinish(AnchorInterface.BindFinish finish) {
        // Logs in with the H5 data carried by the bind event and reports the result as
        // ThirdLoginFinished 0 or -1; a null response or header is only logged.
        HuyaAuth.getInstance().loginH5Data(finish.strH5Data, new HuyaAuthCallBack<ResLoginCred>(ResLoginCred.class) {
            @Override
            public void hyCallBack(ResLoginCred res) {
                if (res != null && res.getHeader() != null) {
                    L.info(TAG, "loginH5Data:" + res.getHeader().getRet() + ",description:" + res.getHeader().getDescription());
                    if (res != null && res.getHeader() != null && res.getHeader().getRet() == 0 && res.getLoginData() != null && res.getLoginData().getApploginData() != null) {
                        loginThirdSuccess(res.getLoginData().getApploginData().getUid(), res.getLoginData().getApploginData().getPassport());
                        ArkUtils.send(new LoginCallback.ThirdLoginFinished(0, ""));
                    } else {
                        loginThirdFail();
                        ArkUtils.send(new LoginCallback.ThirdLoginFinished(-1, res.getHeader().getDescription()));
                    }

                } else {
                    L.error(TAG, "loginH5Data return null");
                }
            }
        });
    }

    @IASlot
    public void onLogout(LoginInterface.Logout logout) {
        // Runs whether or not a user is logged in: it logs out the signal module, resets personal
        // info, clears the stored live title and last uid, then notifies listeners.
        HySignalServiceModule module = Helper.getModule(HySignalServiceModule.class);
        if (module != null) {
            module.logout();
        }
        Properties.resetPersonalInfo();
        PreferenceUtil.setLiveTitle("");
        LoginHelper.setLastLoginUid(0);
        ArkUtils.call(new LoginCallback.LogoutFinished());
    }


    /**
     * Sets the GUID and UA at most once per module instance; the flag is set only after both
     * setters have run.
     */
    private void initUa() {
        if (mIsSetUa) {
            return;
        }

        HuyaAuth.getInstance().setGuid(WupHelper.getGUID());
        HuyaAuth.getInstance().setHuyaua(WupHelper.getSHuYaUA());

        mIsSetUa = true;
    }
}
