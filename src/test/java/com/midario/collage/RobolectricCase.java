package com.midario.collage;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.midario.collage.activity.CollageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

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
        // Destroying the loader lets the next test's application start it again.
        ImageLoader.getInstance().destroy();
        // The helper field is private and static, so it is closed and cleared through reflection,
        // and the next test opens its own.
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

    /** Writes a real PNG of the given size. */
    protected static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) and lifted. */
    protected static void touch(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // With a zero offset no MOVE is sent, so the gesture is a tap.
        if (dx != 0 || dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Moves the clock a frame on, so that layout passes and the messages behind them run. */
    protected static void idleFrames() {
        // 20 ms is more than one 60 Hz frame, so each call runs at least one paused frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds, while background work finishes. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each 10 ms sleep lets background threads progress. The looper then delivers what they
        // posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idleFrames();
        }
    }
}
