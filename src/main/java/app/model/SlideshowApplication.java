/*
 * Keeps a static reference to the application object. onCreate stores the running instance, and
 * SlideshowCompanion.obtainInstance returns whatever is stored, first creating and storing a new
 * object when nothing is there.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

public final class SlideshowApplication extends Application {

    public boolean isInitialized;
    public static final SlideshowApplication.SlideshowCompanion Companion = new SlideshowApplication.SlideshowCompanion(null);
    private static SlideshowApplication instance;

    public static final SlideshowApplication getInstance() {
        return SlideshowApplication.instance;
    }

    public static final void setInstance(SlideshowApplication instance) {
        SlideshowApplication.instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces any object that obtainInstance stored earlier with the instance the platform is
        // starting.
        setInstance(this);
    }

    public static final class SlideshowCompanion {

        public SlideshowCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private SlideshowCompanion() {
        }

        public final SlideshowApplication obtainInstance() {
            if (SlideshowApplication.getInstance() == null) {
                // The object made here is built with new, so onCreate has not run on it.
                SlideshowApplication.setInstance(new SlideshowApplication());
            }
            SlideshowApplication current = SlideshowApplication.getInstance();
            // Can't fail, because the branch above has just stored an instance when none existed.
            Intrinsics.checkNotNull(current);

            return current;
        }
    }
}
