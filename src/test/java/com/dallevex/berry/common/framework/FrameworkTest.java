package com.dallevex.berry.common.framework;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Looper;

import com.duowan.auk.ArkUtils;
import com.duowan.auk.ArkValue;
import com.duowan.auk.signal.IASlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    static class Ping {
    }

    static class Pong {
    }

    public static class Receiver extends BaseModule {
        static final List<String> got = new CopyOnWriteArrayList<>();

        @IASlot
        public void onPing(Ping ping) {
            got.add("ping on " + Thread.currentThread().getName());
        }

        @IASlot(executorID = 1)
        public void onPong(Pong pong) {
            got.add("pong on main " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @IASlot
        public static void onStaticPong(Pong pong) {
            got.add("static pong");
        }

        public String twice(String s, Integer n) {
            return s + n;
        }
    }

    private static void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 500 && Receiver.got.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void slotsGetTheEventsOfTheirClass() throws Exception {
        Receiver.got.clear();
        Receiver receiver = new Receiver();
        receiver.onStart();
        assertSame(receiver, ArkValue.getModule(Receiver.class));

        ArkUtils.call(new Ping());
        assertEquals("ping on " + Thread.currentThread().getName(), Receiver.got.get(0));
        ArkUtils.send(new Ping());
        waitFor(2);
        assertEquals("ping on ark-event", Receiver.got.get(1));
        ArkUtils.send(new Pong());
        Thread.sleep(50);
        assertFalse(Receiver.got.contains("pong on main true"));
        waitFor(4);
        assertTrue(Receiver.got.containsAll(java.util.Arrays.asList("pong on main true", "static pong")));

        receiver.onStop();
        assertNull(ArkValue.getModule(Receiver.class));
        ArkUtils.call(new Ping());
        ArkUtils.send(new Pong());
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, Receiver.got.size());
    }

    @Test
    public void metaCallFindsTheMethodOrGivesNull() {
        Receiver receiver = new Receiver();
        assertEquals("a2", receiver.metaCall("twice", "a", 2));
        assertEquals("b3", receiver.metaCall("twice", new Class<?>[]{String.class, Integer.class}, new Object[]{"b", 3}));
        assertNull(receiver.metaCall("twice", "a", 2L));
        assertNull(receiver.metaCall("onStart"));
    }

    public static class Presenter extends BasePresenter {
        final List<Ping> pings = new CopyOnWriteArrayList<>();

        @Override
        public void onCreate() {
        }

        @Override
        public void onDestroy() {
        }

        @IASlot
        public void onPing(Ping ping) {
            pings.add(ping);
        }
    }

    @Test
    public void presentersHearEventsWhileResumed() {
        Presenter presenter = new Presenter();
        ArkUtils.call(new Ping());
        presenter.onResume();
        presenter.onResume();
        ArkUtils.call(new Ping());
        presenter.onPause();
        ArkUtils.call(new Ping());
        assertEquals(1, presenter.pings.size());
    }

    @Test
    public void dialogFragmentsShowOnceAndToggle() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FragmentManager manager = controller.get().getFragmentManager();
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.show(manager, "d");
        manager.executePendingTransactions();
        assertTrue(dialog.isAdded());
        new BaseDialogFragment().show(manager, "d");
        manager.executePendingTransactions();
        assertEquals(1, manager.getFragments().size());
        dialog.show(manager, "d");
        manager.executePendingTransactions();
        assertFalse(dialog.isAdded());

        controller.pause().stop().destroy();
        BaseDialogFragment late = new BaseDialogFragment();
        late.show(manager, "late");
        assertFalse(late.isAdded());
    }
}
