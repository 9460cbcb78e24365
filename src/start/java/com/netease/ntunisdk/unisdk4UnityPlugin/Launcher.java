/*
 * Drives the app inside Robolectric from a script: run sets up the device, launches the first
 * activity, then calls play and settle for each line. play sends '!' lines to host, ntExtendFunc
 * lines to the SDK and everything else to call. call picks a method by name, argument count and
 * staticness, and convert turns the JSON arguments into that method's types. mStack mirrors the
 * back stack as controllers, and launch, report and start keep it in step, with only its last
 * element resumed. A ProcessExit anywhere ends the whole run.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevex.berry.common.module.HySignalServiceModule;
import com.duowan.HUYA.MessageNotice;
import com.duowan.networkmars.hysignal.HySignalProxy;
import com.duowan.taf.jce.JceOutputStream;

import com.netease.ntunisdk.base.SdkU3d;
import com.unity3d.player.UnityPlayer;

import standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, with Robolectric as its Android host. It launches StartAndroidPlugin as
 * Android launches a launcher activity, lets the activities it opens come up, then plays Unity's
 * part from the calls file named by -Dcalls, one call a line:
 * <pre>
 *   AndroidPlugin.CheckMicPermission()        a public static method of AndroidPlugin, Utility or
 *   Utility.GetNetworkInfoText()              CheckIsInEmulator, arguments as JSON values
 *   TakePhoto()                               a public method of UnityPlayer.currentActivity
 *   ntExtendFunc {"methodId":"..."}           SdkU3d.getInst().ntExtendFunc(json)
 * </pre>
 * and the user's or the system's part from lines that start with '!': "!grant PERMISSION...",
 * "!permissions grant|deny" (answers the last permission request), "!result ok|canceled" (answers
 * the last activity started for a result, as a camera, gallery or cropper would), "!dialog
 * positive|negative" (clicks the showing dialog), "!broadcast ACTION [KEY=INT...]" (sticky for
 * BATTERY_CHANGED, as Android's is), "!background",
 * "!foreground", "!rotate portrait|landscape", "!wait MS", "!type VIEW_ID TEXT" and "!click
 * VIEW_ID" (a view of the showing dialog or the top activity; the text $sms is the last SMS code
 * the phone got), "!push ANCHOR_UID NICKNAME TEXT" (the push service's public text to an anchor's
 * live group). Lines starting with '#' are comments.
 * -Dgles gives the device's OpenGL ES version (default 0x30000). The device's external storage is
 * mounted with this machine's free space, and its battery is full. The stand-in server starts on this
 * machine and answers the code's server calls from the data file that -Dserver names.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Group 1 is an optional dotted prefix, group 2 the method and group 3 the raw arguments.
     * Utility.Copy("a", 2) gives Utility, Copy and "a", 2; with no prefix, group 1 is null.
     */
    private static final Pattern CALL = Pattern.compile("^(?:([\\w.]+)\\.)?(\\w+)\\((.*)\\)$");
    /**
     * Android starts this action for a permission request. report drops such starts, because
     * !permissions answers them.
     */
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * Matched by full name or by a dotted suffix, so "Utility" and "tools.Utility" both resolve.
     */
    private static final String[] CLASSES = {"com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin",
            "com.netease.tools.Utility", "com.netease.ntunisdk.unisdk4UnityPlugin.CheckIsInEmulator"};

    /** Ends the run where the program ends its process. */
    static class ProcessExit extends Error {
        /**
         * An Error rather than an Exception, so the app's catch (Exception) blocks cannot swallow
         * the exit.
         */
        ProcessExit(int status) {
            super("exit " + status);
        }
    }

    /**
     * Controllers oldest first; the last one is the top activity and the only one resumed.
     */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private Dialog mShownDialog;
    private Toast mShownToast;
    /**
     * What report last printed, compared by identity, so each dialog, toast or request is printed
     * once.
     */
    private Object mShownPermissionRequest;

    /** The user reads the SMS codes that the sign-in SDK sends to the phone. */
    private volatile String mLastSms = "";

    /**
     * Tees System.out line by line. Each complete line goes on to the real stream, and a line like
     * "SMS to X: 4567" sets mLastSms to 4567 for !type.
     */
    private void readSms() {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final java.io.ByteArrayOutputStream mLine = new java.io.ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                mLine.write(b);
                // Bytes wait for a newline, so the pattern always sees whole lines and the output
                // keeps its order.
                if (b != '\n') {
                    return;
                }
                out.write(mLine.toByteArray(), 0, mLine.size());
                // trim removes the line ending before the anchored match.
                Matcher sms = Pattern.compile("^SMS to \\S+: (\\d+)$").matcher(new String(mLine.toByteArray(), StandardCharsets.UTF_8).trim());
                if (sms.find()) {
                    mLastSms = sms.group(1);
                }
                mLine.reset();
            }
        }, true));
    }

    @Test
    public void run() throws Exception {
        readSms();
        // checkPermission allows everything, so only exits are caught. System.exit inside the app
        // then throws ProcessExit instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ProcessExit(status);
            }
        });
        try {
            ConfigurationInfo gles = new ConfigurationInfo();
            // Integer.decode accepts the 0x form of the default as well as plain decimal.
            gles.reqGlEsVersion = Integer.decode(System.getProperty("gles", "0x30000"));
            String data = System.getProperty("server");
            StandInServer.start(new JSONObject(data != null ? new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8) : "{}"));
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles);
            // the phone's storage has this machine's space, and the phone is on its charger
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File storage = Environment.getExternalStorageDirectory();
            // StatFs counts blocks, so this machine's byte totals are divided by the shadow's
            // block size.
            ShadowStatFs.registerStats(storage, (int) (storage.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (storage.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (storage.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
            // Sent sticky, so a receiver registered later still reads level 100 of scale 100 at
            // once.
            app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("scale", 100));
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            launch(StartAndroidPlugin.class, main);
            String calls = System.getProperty("calls");
            if (calls != null) {
                for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // Echoed before playing, so the log shows each step followed by what it
                    // caused.
                    System.out.println("> " + line);
                    play(line);
                    // Lets posted work, dialogs and new activities show up before the next line
                    // runs.
                    settle();
                }
            }
        } catch (RuntimeException | Error e) {
            // A ProcessExit, even one wrapped as a cause, ends the run with its status printed;
            // any other throwable fails the test.
            if (exitIn(e) == null) {
                throw e;
            }
            System.out.println("Process ends (" + exitIn(e).getMessage() + ")");
        } finally {
            // Cleared so the exit trap does not outlive this run.
            System.setSecurityManager(null);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private Activity top() {
        // Throws when the stack is empty, for instance after the last activity has finished.
        return mStack.get(mStack.size() - 1).get();
    }

    private void play(String line) throws Exception {
        try {
            if (line.startsWith("!")) {
                // Split on runs of whitespace, so "!wait   500" gives ["wait", "500"].
                host(line.substring(1).trim().split("\\s+"));
            } else if (line.startsWith("ntExtendFunc ")) {
                SdkU3d.getInst().ntExtendFunc(line.substring("ntExtendFunc ".length()).trim());
            } else {
                call(line);
            }
        } catch (Throwable e) {
            if (exitIn(e) != null) {
                throw exitIn(e);
            }
            // Reflection wraps the app's exception in InvocationTargetException, so the cause is
            // what gets printed.
            System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
        }
    }

    private static ProcessExit exitIn(Throwable e) {
        // Walks the cause chain, since an exit thrown inside reflection or a callback arrives
        // wrapped.
        for (; e != null; e = e.getCause()) {
            if (e instanceof ProcessExit) {
                return (ProcessExit) e;
            }
        }
        return null;
    }

    private void call(String line) throws Exception {
        Matcher m = CALL.matcher(line);
        if (!m.matches()) {
            throw new IllegalArgumentException("not a call: " + line);
        }
        Object target = null;
        Class<?> cls = null;
        // With no prefix, the method is called on UnityPlayer.currentActivity.
        if (m.group(1) == null) {
            target = UnityPlayer.currentActivity;
            cls = target.getClass();
        } else {
            for (String name : CLASSES) {
                // A later match in CLASSES replaces an earlier one.
                if (name.equals(m.group(1)) || name.endsWith("." + m.group(1))) {
                    cls = Class.forName(name);
                }
            }
            if (cls == null) {
                throw new ClassNotFoundException(m.group(1));
            }
        }
        // Wrapping the text in brackets parses it as one JSON array: 1, "a", true gives three
        // values, and empty text gives none.
        JSONArray args = new JSONArray("[" + m.group(3) + "]");
        // Name, argument count and staticness must all fit: prefixed calls take static methods,
        // unprefixed ones take instance methods.
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(m.group(2)) || method.getParameterTypes().length != args.length()
                    || Modifier.isStatic(method.getModifiers()) != (target == null)) {
                continue;
            }
            Object[] values = new Object[args.length()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.isNull(i) ? null : args.get(i), method.getGenericParameterTypes()[i]);
                }
            } catch (Exception e) {
                // An overload whose types the values cannot fit is skipped, so the next same-named
                // method with that count gets a try.
                continue;
            }
            method.setAccessible(true);
            Object result = method.invoke(target, values);
            if (method.getReturnType() != void.class) {
                // Non-void results print after "= ", null included.
                System.out.println("= " + result);
            }
            return;
        }
        // Reached when no method matched, including when every overload failed conversion.
        throw new NoSuchMethodException(line);
    }

    /** Turns a JSON value into an argument of the given type. */
    private Object convert(Object value, Type type) throws Exception {
        // Generic parameters such as List<String> are tested by their raw class; the full type
        // still goes to toObject.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (raw.isAssignableFrom(Activity.class)) {
            // Any parameter that an Activity can fill, such as Context or Object, gets the top
            // activity whatever the JSON holds.
            return top();
        }
        // Numbers never pass through as they are, because JSON's Integer, Long or Double may not
        // match the parameter; they go to toObject instead.
        if (value == null || raw.isInstance(value) && !(value instanceof Number)) {
            return value;
        }
        if (raw == Bitmap.class) {
            // A Bitmap parameter takes a file path. A non-string value fails the cast, and call
            // skips that overload.
            return BitmapFactory.decodeFile((String) value);
        } else if (raw == String[].class) {
            JSONArray array = (JSONArray) value;
            String[] strings = new String[array.length()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = array.getString(i);
            }
            return strings;
        }
        return StandInServer.toObject(value, type);
    }

    /** The user's or the system's part. */
    private void host(String[] words) throws Exception {
        // top() is read first, so every host action, even grant, needs an activity on the stack.
        Activity activity = top();
        ShadowActivity shadow = shadowOf(activity);
        switch (words[0]) {
            case "grant":
                shadowOf(app()).grantPermissions(java.util.Arrays.copyOfRange(words, 1, words.length));
                break;
            case "permissions": {
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                // One result per requested permission: 0 for all on grant and -1 for all on deny,
                // PackageManager's granted and denied values.
                int[] results = new int[request.requestedPermissions.length];
                boolean grant = "grant".equals(words[1]);
                java.util.Arrays.fill(results, grant ? 0 : -1);
                if (grant) {
                    shadowOf(app()).grantPermissions(request.requestedPermissions);
                }
                Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                // The who string routes the answer to the activity's permission-result handling
                // rather than to onActivityResult.
                shadow.internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
                break;
            }
            case "result": {
                // Takes and removes the oldest pending for-result start, so the next !result
                // answers the one after it.
                ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
                boolean ok = "ok".equals(words[1]);
                Intent data = new Intent();
                if (ok) {
                    // A request that names EXTRA_OUTPUT gets the image written there, as from a
                    // camera. Otherwise a fresh picked.png in the cache is written, and its Uri
                    // comes back as the result data, as from a gallery.
                    Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (output == null) {
                        File picked = new File(activity.getCacheDir(), "picked.png");
                        output = Uri.fromFile(picked);
                        data.setData(output);
                    }
                    writeImage(output);
                }
                // A canceled answer carries an empty Intent and writes no image.
                shadow.receiveResult(started.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                break;
            }
            // Clicks a button of the newest dialog Robolectric saw; a dialog that is not an
            // AlertDialog fails the cast.
            case "dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton("positive".equals(words[1])
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                break;
            case "broadcast": {
                Intent intent = new Intent(words[1]);
                for (int i = 2; i < words.length; i++) {
                    // Splitting at the first '=' keeps any later '=' in the value, and the value
                    // must be an integer: "level=15" puts int 15.
                    String[] extra = words[i].split("=", 2);
                    intent.putExtra(extra[0], Integer.parseInt(extra[1]));
                }
                // Battery state goes out sticky, replacing the one run set up, so later
                // registrations read the new level.
                if (Intent.ACTION_BATTERY_CHANGED.equals(words[1])) {
                    app().sendStickyBroadcast(intent);
                } else {
                    app().sendBroadcast(intent);
                }
                break;
            }
            case "background":
                // Pausing and then stopping only the top activity is how Android leaves an app.
                mStack.get(mStack.size() - 1).pause().stop();
                break;
            case "foreground":
                // restart runs onRestart and onStart, then resume, in the order Android uses on
                // return.
                mStack.get(mStack.size() - 1).restart().resume();
                break;
            case "rotate": {
                // Starting from the activity's own configuration keeps every setting except the
                // orientation.
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.orientation = "landscape".equals(words[1]) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                mStack.get(mStack.size() - 1).configurationChange(config);
                break;
            }
            case "wait":
                // Advances in 50 ms steps, so 120 runs three steps, or 150 ms.
                pass(Long.parseLong(words[1]));
                break;
            // $sms becomes the last code seen on stdout; any other text is the rest of the line,
            // rejoined with single spaces.
            case "type":
                ((TextView) view(words[1])).setText("$sms".equals(words[2]) ? mLastSms : line(words, 2));
                break;
            case "click":
                view(words[1]).performClick();
                break;
            case "push": {
                MessageNotice notice = new MessageNotice();
                // The sender uid is always 1; words[1] is the anchor uid whose group receives the
                // notice.
                notice.lUid = 1;
                notice.sNickName = words[2];
                notice.sContent = line(words, 3);
                JceOutputStream os = new JceOutputStream();
                // The notice is serialized with Jce, and its bytes become the pushed message body.
                notice.writeTo(os);
                HySignalProxy.getInstance().push(Long.parseLong(words[1]), HySignalServiceModule.URI_PUB_TEXT, os.toByteArray());
                break;
            }
            default:
                // An unknown action fails only this line; play prints it.
                throw new IllegalArgumentException("no such host action: " + words[0]);
        }
    }

    private static String line(String[] words, int from) {
        // Rejoins the words from index from: "!type name hello   world" gives "hello world",
        // because the split collapsed the spacing.
        return String.join(" ", java.util.Arrays.copyOfRange(words, from, words.length));
    }

    /** A view of the showing dialog, else of the top activity, by its id's name. */
    private View view(String idName) {
        // getIdentifier gives 0 for a name the app does not define.
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
        // A showing dialog wins; the activity is searched only when the dialog lacks the view.
        return view != null ? view : top().getWindow().getDecorView().findViewById(id);
    }

    /** A photo, as a camera or a cropper writes it. */
    private void writeImage(Uri uri) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        OutputStream os = "file".equals(uri.getScheme()) ? new java.io.FileOutputStream(uri.getPath())
                : app().getContentResolver().openOutputStream(uri);
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }

    private void launch(Class<? extends Activity> cls, Intent intent) {
        if (!mStack.isEmpty()) {
            // Follows Android's order: the old top pauses, setup takes the new one through resume,
            // then the old one stops.
            mStack.get(mStack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        mStack.add(controller);
        controller.setup();
        if (mStack.size() > 1) {
            mStack.get(mStack.size() - 2).stop();
        }
        // An outer settle may still be looping here, because report calls start and start calls
        // launch.
        settle();
    }

    /** Lets posted and background work finish, following the host's clock, and shows what came. */
    private void settle() {
        // quiet counts milliseconds with no work due soon; the loop ends after 300 ms of quiet or
        // 10 s in all.
        long quiet = 0;
        for (long waited = 0; quiet < 300 && waited < 10000; waited += 50) {
            pass(50);
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            // A next task more than 1 s away, such as a long timer, counts as quiet, so it does
            // not hold settle for the full 10 s.
            quiet = next.isZero() || next.toMillis() > android.os.SystemClock.uptimeMillis() + 1000 ? quiet + 50 : 0;
            if (report()) {
                // A new activity or a finished one resets the quiet count.
                quiet = 0;
            }
        }
    }

    private void pass(long millis) {
        for (long t = 0; t < millis; t += 50) {
            // idleFor runs the main-looper tasks due within the step, and the sleep gives real
            // background threads the same wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Prints new dialogs, toasts and permission requests, and brings up started activities. */
    @SuppressWarnings("unchecked")
    private boolean report() {
        boolean changed = false;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != mShownDialog && dialog.isShowing()) {
            mShownDialog = dialog;
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("Screen: dialog \"" + shadow.getTitle() + "\" \"" + shadow.getMessage() + "\" ["
                        + buttonText(alert, AlertDialog.BUTTON_POSITIVE) + "|" + buttonText(alert, AlertDialog.BUTTON_NEGATIVE) + "]");
            } else {
                System.out.println("Screen: dialog " + dialog.getClass().getSimpleName());
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != mShownToast) {
            mShownToast = toast;
            System.out.println("Screen: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        if (!mStack.isEmpty()) {
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            // Compared by identity, so a new request object is printed even if it asks for the
            // same permissions.
            if (request != null && request != mShownPermissionRequest) {
                mShownPermissionRequest = request;
                System.out.println("Android <- requestPermissions " + java.util.Arrays.toString(request.requestedPermissions) + " " + request.requestCode);
            }
            ShadowActivity.IntentForResult forResult = shadowOf(top()).peekNextStartedActivityForResult();
            Intent started = shadowOf(app()).getNextStartedActivity();
            // A permission request arrives as a started activity. It is taken from both queues
            // here and answered later by !permissions.
            if (started != null && PERMISSIONS.equals(started.getAction())) {
                shadowOf(top()).getNextStartedActivityForResult();
            } else if (started != null) {
                changed = true;
                // forResult is only peeked, so !result can still take it; a negative request code
                // means a plain startActivity.
                System.out.println("Android <- startActivity" + (forResult != null && forResult.requestCode >= 0 ? "ForResult " + forResult.requestCode : "") + " " + started);
                start(started);
            }
            // Walking backward means removing index i does not skip an entry not yet checked.
            for (int i = mStack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = mStack.get(i);
                if (controller.get().isFinishing()) {
                    changed = true;
                    // Only the top activity was resumed, so only it is paused and stopped before
                    // destroy, and the one beneath is then brought back.
                    boolean wasTop = i == mStack.size() - 1;
                    mStack.remove(i);
                    if (wasTop) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    if (wasTop && !mStack.isEmpty()) {
                        mStack.get(mStack.size() - 1).restart().resume();
                    }
                }
            }
        }
        return changed;
    }

    private static String buttonText(AlertDialog dialog, int which) {
        // Visibility 0 is View.VISIBLE; a hidden or missing button prints as empty.
        return dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == 0 ? String.valueOf(dialog.getButton(which).getText()) : "";
    }

    /** Opens an activity of this app; a single-task one that runs gets the intent instead. */
    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        // Intents with no component or aimed at another package, such as a camera's, are left for
        // !result.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            for (ActivityController<? extends Activity> controller : mStack) {
                // Only AndroidPlugin is treated as single-task: if one is already on the stack, it
                // gets onNewIntent and nothing is pushed.
                if (controller.get().getClass() == cls && cls == AndroidPlugin.class) {
                    controller.newIntent(intent);
                    return;
                }
            }
            launch(cls, intent);
        } catch (ClassNotFoundException e) {
            // A component whose class is not on the classpath is printed and skipped.
            System.out.println("! " + e);
        }
    }
}
