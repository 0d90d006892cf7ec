package com.midario.collage;

import android.os.Looper;

import com.midario.collage.activity.CollageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the app is created from the manifest; one process's singletons are reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricCase {

    @Before
    public void pauseFrames() {
        // The help hint pulses forever; frames then run only when a test moves the clock.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resetProcess() throws Exception {
        ImageLoader.getInstance().destroy();
        Field helper = App.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            App.getHelper().close();
            helper.set(null, null);
        }
    }

    protected static CollageActivity launch() {
        return Robolectric.buildActivity(CollageActivity.class).setup().get();
    }

    /** Moves the clock a frame on, so that layout passes and the messages behind them run. */
    protected static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds, while background work finishes. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idleFrames();
        }
    }
}
