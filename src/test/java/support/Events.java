/*
 * Collects every object posted through ArkUtils while a test runs, and lets the test wait for one
 * of a given class. Registration starts in before and ends in after, so events from one test do
 * not reach the next.
 */
package support;

import android.os.Looper;

import com.duowan.auk.ArkUtils;
import com.duowan.auk.signal.IASlot;

import org.junit.rules.ExternalResource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Hears every event that the SDK sends through ArkUtils while a test runs.
 */
public class Events extends ExternalResource {
    /**
     * Copy-on-write, because the event thread adds while a test thread iterates and removes.
     */
    private final List<Object> mGot = new CopyOnWriteArrayList<>();

    @IASlot
    public void on(Object event) {
        mGot.add(event);
    }

    @Override
    protected void before() {
        ArkUtils.register(this);
    }

    @Override
    protected void after() {
        ArkUtils.unregister(this);
    }

    /** Lets the main thread and the event thread work until an event of the class came, and takes it. */
    public <T> T await(Class<T> cls) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The first matching event is removed, so a
        // second await needs a second event.
        for (int i = 0; i < 500; i++) {
            for (Object event : mGot) {
                if (cls.isInstance(event)) {
                    mGot.remove(event);
                    return cls.cast(event);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " came");
    }

    /** Whether an event of the class came (letting the threads work a while first). */
    public boolean came(Class<?> cls) throws InterruptedException {
        // Always waits about 300 ms, even when the event is already there, and leaves the event in
        // the list.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (Object event : mGot) {
            if (cls.isInstance(event)) {
                return true;
            }
        }
        return false;
    }
}
