/*
 * Exercises three framework base classes. It covers reflective calls on BaseModule, event delivery
 * to a BasePresenter gated by its resume and pause, and how BaseDialogFragment's show behaves on a
 * live activity.
 */
package com.dallevex.berry.common.framework;

import android.app.Activity;
import android.app.FragmentManager;

import com.duowan.auk.ArkUtils;
import com.duowan.auk.signal.IASlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    /**
     * Bus event with no data: only its type matters, for routing to onPing.
     */
    static class Ping {
    }

    public static class Receiver extends BaseModule {
        public String twice(String s, Integer n) {
            return s + n;
        }
    }

    @Test
    public void metaCallFindsTheMethodOrGivesNull() {
        Receiver receiver = new Receiver();
        // The method can be picked by the runtime types of the arguments alone, or the parameter
        // types can be given explicitly.
        assertEquals("a2", receiver.metaCall("twice", "a", 2));
        assertEquals("b3", receiver.metaCall("twice", new Class<?>[]{String.class, Integer.class}, new Object[]{"b", 3}));
        // A Long does not match the Integer parameter, so the expected result is null rather than
        // an exception.
        assertNull(receiver.metaCall("twice", "a", 2L));
        assertNull(receiver.metaCall("onStart"));
    }

    public static class Presenter extends BasePresenter {
        /**
         * Thread-safe list, so adds made by whichever thread delivers the event are seen by the
         * test thread.
         */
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
        // Sent before onResume, so the presenter must not receive it.
        ArkUtils.call(new Ping());
        presenter.onResume();
        // A second onResume must not register twice; the single expected ping shows this.
        presenter.onResume();
        ArkUtils.call(new Ping());
        presenter.onPause();
        // Sent after onPause, and also not received.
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
        // A second dialog under the same tag is expected not to be added, leaving one fragment.
        new BaseDialogFragment().show(manager, "d");
        manager.executePendingTransactions();
        assertEquals(1, manager.getFragments().size());
        // Calling show on a dialog that is already shown removes it again.
        dialog.show(manager, "d");
        manager.executePendingTransactions();
        assertFalse(dialog.isAdded());

        controller.pause().stop().destroy();
        // After the activity is destroyed, show must not add the dialog.
        BaseDialogFragment late = new BaseDialogFragment();
        late.show(manager, "late");
        assertFalse(late.isAdded());
    }
}
