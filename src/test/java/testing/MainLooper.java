/*
 * Lets tests wait for listener answers that are produced on other threads and delivered through
 * the main looper.
 */
package testing;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds, for answers that arrive from other threads. */
public final class MainLooper {
    private MainLooper() {
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A fixed 10 s limit, after which the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("no answer within 10 s");
            // The short sleep gives the other thread time to post its answer before the looper
            // runs again.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
