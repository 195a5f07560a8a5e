package app.model;

import Z4.g_2;
import Z4.m_2;

import android.app.Application;

public final class SlideshowApplication extends Application {

    public boolean isInitialized;
    public static final SlideshowApplication.SlideshowCompanion Companion = new SlideshowApplication.SlideshowCompanion(null);
    /**
     * Held statically, and setInstance can replace it at any time.
     */
    private static SlideshowApplication instance;

    public static final SlideshowApplication getInstance() {
        return SlideshowApplication.instance;
    }

    public static final void setInstance(SlideshowApplication instance) {
        SlideshowApplication.instance = instance;
    }

    public static final class SlideshowCompanion {

        public SlideshowCompanion(g_2 marker) {
            this();
        }

        private SlideshowCompanion() {
        }

        /**
         * Creates an instance on the first call if none has been set. Later calls return whatever
         * setInstance stored last.
         */
        public final SlideshowApplication obtainInstance() {
            if (SlideshowApplication.getInstance() == null) {
                SlideshowApplication.setInstance(new SlideshowApplication());
            }
            SlideshowApplication current = SlideshowApplication.getInstance();
            m_2.b(current);

            return current;
        }
    }
}
