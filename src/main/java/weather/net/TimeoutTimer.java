/*
 * Keeps one Runnable queued on a main-looper Handler and a running flag beside it. start and
 * cancel both remove any queued copy before changing the flag, and firing clears the flag.
 */
package weather.net;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer: start() arms it, and after the given milliseconds the listener runs once on the
 * main thread unless cancel() came first. Starting it again re-arms it from that moment.
 */
public final class TimeoutTimer {

    public interface TimeoutListener {
        void onTimeout();
    }

    private final TimeoutListener listener;
    private final int timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks finds the one postDelayed queued.
     */
    private final Runnable fire = this::fire;
    private boolean running;

    public TimeoutTimer(TimeoutListener listener, int timeoutMillis) {
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        // Drops any pending fire, so a restart leaves exactly one timeout, counted from now.
        handler.removeCallbacks(fire);
        running = true;
        handler.postDelayed(fire, timeoutMillis);
    }

    public void cancel() {
        handler.removeCallbacks(fire);
        running = false;
    }

    /** True from start() until the listener runs or cancel() is called. */
    public boolean isRunning() {
        return running;
    }

    private void fire() {
        // Cleared before the listener runs, so a listener that calls start() leaves the timer
        // running.
        running = false;
        listener.onTimeout();
    }
}
