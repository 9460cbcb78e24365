/*
 * Tests the login flow under Robolectric by posting login requests on the ArkUtils bus and reading
 * the outcome back from three places: callback events taken from the Events rule, the shared
 * Properties values, and the lines the Printed rule captures from the stubbed SMS and signal
 * services. setUp points ArkValue.gContext at the test application and resets the personal info
 * before it starts both modules, so every test begins logged out. tearDown stops both modules
 * again. phoneLogin chains the verify-code request, the SMS read-back and the login into one step,
 * and the other tests reuse it.
 */
package com.dallevex.berry.login;

import com.dallevex.berry.anchor.AnchorInterface;
import com.dallevex.berry.common.Properties;
import com.dallevex.berry.common.module.HySignalServiceModule;
import com.dallevex.mtp.hyns.api.NSVerifyApi;
import com.dallevex.mtp.hyns.hysignal.HyVerifyImpl;
import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.huyaudbunify.HuyaAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import support.Events;
import support.Printed;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The tests search these captured lines for the SMS text and for what the signal service was
     * told.
     */
    @Rule
    public final Printed printed = new Printed();
    /**
     * Tests call await with a callback class and use the event it returns as the answer to the
     * request just sent.
     */
    @Rule
    public final Events events = new Events();

    /**
     * JUnit makes a new test instance for each test method, so onStart in setUp and onStop in
     * tearDown always pair with these same two objects.
     */
    private final LoginModule login = new LoginModule();
    private final HySignalServiceModule signal = new HySignalServiceModule();

    @Before
    public void setUp() {
        // Properties is static and outlives each test, so it is reset before the modules start;
        // otherwise a uid or login state left by an earlier test would carry over.
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        Properties.resetPersonalInfo();
        login.onStart();
        signal.onStart();
    }

    @After
    public void tearDown() {
        // Both modules are stopped in the same order they were started.
        login.onStop();
        signal.onStop();
    }

    /** Signs a phone in as a user does: asks for the code, reads the SMS, logs in with it. */
    private LoginCallback.LoginFinished phoneLogin(String phone, boolean rightCode) throws Exception {
        // The request classes carry their data in static fields. They are set before the event is
        // sent, and they keep their values for later requests unless overwritten.
        LoginInterface.GetVerifyCode.phone = phone;
        ArkUtils.send(new LoginInterface.GetVerifyCode());
        // A header return of 0 means the code was sent; any other value fails the test before an
        // SMS is looked for.
        assertEquals(0, events.await(LoginCallback.GetVerifyCode.class).res.getHeader().getRet());
        // Takes the last matching line, so a second login for the same phone reads the newest
        // code. get throws if no SMS was printed at all.
        String sms = printed.lines().stream().filter(l -> l.startsWith("SMS to " + phone + ": ")).reduce((a, b) -> b).get();
        LoginInterface.Login.phone = phone;
        // The right code is the last six characters of the SMS line. The wrong case sends a
        // seven-character value, which differs in length from any such code.
        LoginInterface.Login.sms = rightCode ? sms.substring(sms.length() - 6) : "000000x";
        // Login(0) carries no stored uid, so the phone and SMS fields set above are used.
        // Login(uid) further down signs in with the saved credential instead.
        ArkUtils.send(new LoginInterface.Login(0));
        return events.await(LoginCallback.LoginFinished.class);
    }

    @Test
    public void phoneLoginSignsInAndHandsTheLoginOn() throws Exception {
        LoginCallback.LoginFinished finished = phoneLogin("13800000001", true);
        assertTrue(finished.success);
        // A success carries an empty description; a failure carries the reason, as the wrong-code
        // case below shows.
        assertEquals("", finished.desc);
        long uid = Properties.uid.get();
        assertTrue(uid > 0);
        assertEquals(Properties.LoginState.LoggedIn, Properties.loginState.get());
        assertEquals("13800000001", Properties.passport.get());
        assertEquals(uid, LoginHelper.getLastLoginUid());
        // The signal service must receive the new uid, login=true and a token made of "cred-"
        // followed by the uid.
        assertTrue(printed.lines().stream().anyMatch(l -> l.startsWith("HySignal <- setLoginInfo uid=" + uid + " login=true token=cred-" + uid)));
        events.came(Object.class);
        assertEquals(2, printed.count("HySignal <- reqestVerifyToken verified=true"));

        // a wrong code clears the user
        finished = phoneLogin("13800000001", false);
        // A failed login also signs the user out: it sets uid to 0 and state to NoLogin, and
        // forgets the last login uid.
        assertFalse(finished.success);
        assertEquals("wrong code", finished.desc);
        assertEquals(0L, (long) Properties.uid.get());
        assertEquals(Properties.LoginState.NoLogin, Properties.loginState.get());
        assertEquals(0, LoginHelper.getLastLoginUid());

        // a uid that signed in before logs in with its credential
        LoginInterface.Login.phone = null;
        // Login.phone was cleared just above so the phone left behind by phoneLogin cannot turn
        // this into a phone login; the callback's isLoginCred confirms the credential path was
        // taken.
        ArkUtils.send(new LoginInterface.Login(uid));
        finished = events.await(LoginCallback.LoginFinished.class);
        assertTrue(finished.success && finished.isLoginCred);
        assertEquals(uid, (long) Properties.uid.get());

        // Logout clears both the uid and the saved last uid. It tells the signal service that the
        // login info is gone and that the token is no longer verified.
        ArkUtils.send(new LoginInterface.Logout());
        events.await(LoginCallback.LogoutFinished.class);
        assertEquals(0L, (long) Properties.uid.get());
        assertEquals(0, LoginHelper.getLastLoginUid());
        assertTrue(printed.has("HySignal <- setLoginInfo null"));
        assertTrue(printed.has("HySignal <- reqestUnVerifyToken"));
    }

    /** The first commit's verify hook, as the push service's side sees it. */
    @Implements(HyVerifyImpl.class)
    public static class VerifyHook {
        /**
         * Static because Robolectric creates the shadow instances itself, so the test reaches the
         * record only through the class; the test clears it first because it outlives each run.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * While this shadow is active, both hook methods of every HyVerifyImpl are replaced: they
         * only record a word and never call the listener.
         */
        @Implementation
        protected void verifyTokenIfNeed(NSVerifyApi.VerifyBizListener listener) {
            calls.add("verify");
        }

        @Implementation
        protected void unVerifyTokenIfNeed(NSVerifyApi.VerifyBizListener listener) {
            calls.add("unverify");
        }
    }

    /**
     * A shadow of this class takes effect only when its package is instrumented, so
     * instrumentedPackages is needed beside shadows.
     */
    @Test
    @Config(shadows = VerifyHook.class, instrumentedPackages = "com.dallevex.mtp.hyns.hysignal")
    public void theTokenIsVerifiedThroughTheHook() throws Exception {
        VerifyHook.calls.clear();
        assertTrue(phoneLogin("13800000002", true).success);
        ArkUtils.send(new LoginInterface.Logout());
        events.await(LoginCallback.LogoutFinished.class);
        // Verify must appear somewhere during the login, and unverify must be the very last call,
        // made by the logout.
        assertTrue(VerifyHook.calls.contains("verify"));
        assertEquals("unverify", VerifyHook.calls.get(VerifyHook.calls.size() - 1));
    }

    /**
     * setNextAnswer primes the stubbed HuyaAuth with the return code and whether user data comes
     * with it. The ThirdLogin arguments stay fixed because only the answer varies between calls.
     */
    private LoginCallback.ThirdLoginFinished third(int ret, boolean withData) throws Exception {
        HuyaAuth.getInstance().setNextAnswer(ret, withData);
        ArkUtils.send(new LoginInterface.ThirdLogin("open-1", 2, "access"));
        return events.await(LoginCallback.ThirdLoginFinished.class);
    }

    @Test
    public void thirdPartyLoginAnswersByItsResultCode() throws Exception {
        // Trace: ret 0 with data signs in with a new uid, and ret 0 without data answers 0 and
        // keeps that uid. Ret 60043 answers code 2 and keeps it.
        assertEquals(0, third(0, true).code);
        long uid = Properties.uid.get();
        assertTrue(uid > 0);
        assertEquals(0, third(0, false).code);
        assertEquals(uid, (long) Properties.uid.get());
        // Ret -7 answers -1 either way, but it clears the uid only when data came with it. After a
        // fresh sign-in, 60061 answers code 1 with desc "answer 60061" and clears the uid.
        assertEquals(2, third(60043, false).code);
        assertEquals(uid, (long) Properties.uid.get());
        assertEquals(-1, third(-7, false).code);
        assertEquals(uid, (long) Properties.uid.get());
        assertEquals(-1, third(-7, true).code);
        assertEquals(0L, (long) Properties.uid.get());
        third(0, true);
        LoginCallback.ThirdLoginFinished refused = third(60061, false);
        assertEquals(1, refused.code);
        assertEquals("answer 60061", refused.desc);
        assertEquals(0L, (long) Properties.uid.get());
    }

    @Test
    public void h5BindDataSignsTheAccountIn() throws Exception {
        // A bind result whose JSON holds uid and passport is handled as a third-party login with
        // code 0. Text that is not such JSON answers -1 and signs the user out.
        ArkUtils.send(new AnchorInterface.BindFinish("{\"uid\":555,\"passport\":\"web\"}"));
        assertEquals(0, events.await(LoginCallback.ThirdLoginFinished.class).code);
        assertEquals(555L, (long) Properties.uid.get());
        assertEquals("web", Properties.passport.get());
        ArkUtils.send(new AnchorInterface.BindFinish("not h5 data"));
        assertEquals(-1, events.await(LoginCallback.ThirdLoginFinished.class).code);
        assertEquals(0L, (long) Properties.uid.get());
    }
}
