/*
 * Reads session settings from the application's manifest meta-data. The constructor loads the
 * meta-data Bundle once, and each getter then looks up its own key. A getter returns null when its
 * key is missing, so callers can tell an unset value from false or zero.
 */
package sessions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Bundle;

import kotlin.coroutines.Continuation;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class ManifestSessionConfigSource implements SessionConfigSource {
    private static final Companion Companion = new Companion(null);
    private static final String ENABLED_KEY = "firebase_sessions_enabled";
    private static final String SAMPLING_RATE_KEY = "firebase_sessions_sampling_rate";
    private static final String SESSION_RESTART_TIMEOUT_KEY = "firebase_sessions_sessions_restart_timeout";
    private final Bundle metadata;

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public ManifestSessionConfigSource(Context context) {
        try {
            Intrinsics.checkNotNullParameter(context, "context");
            // Flag 128 is PackageManager.GET_META_DATA, which is what fills metaData. A missing
            // meta-data block becomes an empty Bundle, so the getters need no null checks.
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 128).metaData;
            if (bundle == null) {
                bundle = Bundle.EMPTY;
            }
            this.metadata = bundle;
        } catch (Throwable th) {
            // getApplicationInfo can throw the checked NameNotFoundException; rethrow passes it on
            // unchanged without declaring it.
            throw rethrow(th);
        }
    }

    @Override
    public Boolean sessionEnabled() {
        if (this.metadata.containsKey(ENABLED_KEY)) {
            return Boolean.valueOf(this.metadata.getBoolean(ENABLED_KEY));
        }
        return null;
    }

    @Override
    public Double samplingRate() {
        if (this.metadata.containsKey(SAMPLING_RATE_KEY)) {
            return Double.valueOf(this.metadata.getDouble(SAMPLING_RATE_KEY));
        }
        return null;
    }

    @Override
    public Duration restartTimeout() {
        if (this.metadata.containsKey(SESSION_RESTART_TIMEOUT_KEY)) {
            // The stored integer counts seconds, so 1800 becomes a 30-minute Duration. box wraps
            // Kotlin's inline Duration so it can be returned as an object.
            return Duration.box(DurationKt.toDuration(this.metadata.getInt(SESSION_RESTART_TIMEOUT_KEY), DurationUnit.SECONDS));
        }
        return null;
    }

    @Override
    public Object loadDefaults(Continuation continuation) {
        // Delegates to the interface default, which completes at once with Unit.
        return SessionConfigSource.Defaults.loadDefaults(this, continuation);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
