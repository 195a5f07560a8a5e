/*
 * Supplies optional session settings through nullable getters, plus loadDefaults, a suspending
 * call that takes a Continuation.
 */
package sessions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.time.Duration;

public interface SessionConfigSource {
    Object loadDefaults(Continuation continuation);

    Boolean sessionEnabled();

    Double samplingRate();

    Duration restartTimeout();

    // Default implementation of loadDefaults: does nothing.
    public static abstract class Defaults {
        public static Object loadDefaults(SessionConfigSource sessionConfigSource,
                Continuation continuation) {
            // Returns Unit at once, so the caller never suspends.
            return Unit.INSTANCE;
        }
    }
}
