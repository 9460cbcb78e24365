/*
 * Stand-in for the sign-in SDK (not part of this project). It sends a code to a phone that asks
 * (printed, as the phone would show it) and signs that phone in with that code under a uid of its
 * own making; a credential login works for a uid that signed in before; a third-party login and an
 * H5-data login ({"uid":..,"passport":..}) sign in the account they carry. A wrong code, an empty
 * phone or an unknown uid gets a non-zero ret with a description. Answers arrive on the main
 * thread; setNextAnswer lets a test choose the next one. It prints each request it gets.
 */
package com.huyaudbunify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huyaudbunify.bean.ResBase;
import com.huyaudbunify.bean.ResGetCred;
import com.huyaudbunify.bean.ResInit;
import com.huyaudbunify.bean.ResLoginCred;
import com.huyaudbunify.bean.ResLoginMobileSendSms;
import com.huyaudbunify.bean.ResLoginPhoneSms;
import com.huyaudbunify.bean.ResLoginThird;
import com.huyaudbunify.bean.ThirdLoginOption;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HuyaAuth {
    private static final HuyaAuth sInstance = new HuyaAuth();

    public String mAppId = "";
    private final Random mRandom = new Random();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Long> mUids = new HashMap<>();
    private final Map<Long, String> mCreds = new HashMap<>();
    private final Map<Long, String> mPassports = new HashMap<>();
    private long mLastUid = 100000;
    private Integer mNextRet;
    private boolean mNextWithLoginData;

    public interface regTrustInfoRet {
        void regInfoRet(boolean b);
    }

    public static HuyaAuth getInstance() {
        return sInstance;
    }

    private static void log(String request, Object... args) {
        StringBuilder line = new StringBuilder("HuyaAuth <- ").append(request);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        System.out.println(line);
    }

    /** The next answer gets this ret, and login data only if asked. */
    public synchronized void setNextAnswer(int ret, boolean withLoginData) {
        mNextRet = ret;
        mNextWithLoginData = withLoginData;
    }

    public void setDeveloper(boolean developer) {
        log("setDeveloper", developer);
    }

    public void setForbidLog(boolean forbid) {
        log("setForbidLog", forbid);
    }

    public void setByPass(int a, int b) {
        log("setByPass", a, b);
    }

    public void setGuid(String guid) {
        log("setGuid", guid);
    }

    public void setHuyaua(String ua) {
        log("setHuyaua", ua);
    }

    public void init(Context context, String appId, HuyaAuthCallBack<ResInit> callBack) {
        log("init", appId);
        mAppId = appId;
        answer(callBack, 0, "", 0);
    }

    public synchronized void sendLoginPhoneSms(String phone, HuyaAuthCallBack<ResLoginMobileSendSms> callBack) {
        log("sendLoginPhoneSms", phone);
        if (phone == null || phone.isEmpty()) {
            answer(callBack, 1, "phone is empty", 0);
            return;
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        answer(callBack, 0, "code sent", 0);
    }

    public synchronized void loginPhoneSms(String phone, String sms, HuyaAuthCallBack<ResLoginPhoneSms> callBack) {
        log("loginPhoneSms", phone, sms);
        if (phone == null || phone.isEmpty() || sms == null || !sms.equals(mCodes.get(phone))) {
            answer(callBack, 2, "wrong code", 0);
            return;
        }
        mCodes.remove(phone);
        answer(callBack, 0, "", signIn("phone:" + phone, phone));
    }

    public synchronized ResGetCred getCred(long uid) {
        String cred = mCreds.get(uid);
        return cred != null ? new ResGetCred(cred) : null;
    }

    public synchronized void loginCred(long uid, String a, String b, HuyaAuthCallBack<ResLoginCred> callBack) {
        log("loginCred", uid);
        boolean known = mCreds.containsKey(uid);
        answer(callBack, known ? 0 : 3, known ? "" : "unknown uid", known ? uid : 0);
    }

    public synchronized void loginThird(String openId, int thirdType, String accessToken, ThirdLoginOption option, Object extra,
                                        HuyaAuthCallBack<ResLoginThird> callBack) {
        log("loginThird", openId, thirdType, option.channel);
        if (openId == null || openId.isEmpty()) {
            answer(callBack, 4, "no account", 0);
            return;
        }
        answer(callBack, 0, "", signIn("third:" + thirdType + ":" + openId, openId));
    }

    public synchronized void loginH5Data(String h5Data, HuyaAuthCallBack<ResLoginCred> callBack) {
        log("loginH5Data", h5Data);
        try {
            JSONObject account = new JSONObject(h5Data);
            long uid = account.getLong("uid");
            mCreds.put(uid, "cred-" + uid + "-" + mRandom.nextInt(100000));
            mPassports.put(uid, account.optString("passport", String.valueOf(uid)));
            answer(callBack, 0, "", uid);
        } catch (Exception e) {
            answer(callBack, 5, "bad H5 data", 0);
        }
    }

    public String getTrustInfo(String appId, String token, int tokenType) {
        return "{\"appId\":\"" + appId + "\",\"token\":\"" + token + "\",\"tokenType\":" + tokenType + "}";
    }

    public void regTrustInfo(String trustInfo, final regTrustInfoRet ret) {
        log("regTrustInfo", trustInfo);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ret.regInfoRet(true);
            }
        });
    }

    /** The account's uid, made on its first sign-in, with a new credential. */
    private long signIn(String account, String passport) {
        Long uid = mUids.get(account);
        if (uid == null) {
            uid = ++mLastUid;
            mUids.put(account, uid);
        }
        mCreds.put(uid, "cred-" + uid + "-" + mRandom.nextInt(100000));
        mPassports.put(uid, passport);
        return uid;
    }

    private synchronized <T> void answer(final HuyaAuthCallBack<T> callBack, int ret, String description, long uid) {
        final T res;
        try {
            res = callBack.resClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        boolean withLoginData = uid != 0;
        if (mNextRet != null) {
            ret = mNextRet;
            description = "answer " + ret;
            withLoginData = mNextWithLoginData;
            uid = uid != 0 ? uid : ++mLastUid;
            mNextRet = null;
        }
        ((ResBase) res).getHeader().set(ret, description);
        if (withLoginData) {
            ((ResBase) res).setLoginData(new ResBase.LoginData(uid, mPassports.containsKey(uid) ? mPassports.get(uid) : String.valueOf(uid)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.hyCallBack(res);
            }
        });
    }
}
