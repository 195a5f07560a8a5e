/*
 * Fetches using the given map and reports the outcome to one of two callbacks.
 */
package sessions;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import java.util.Map;

public interface SessionConfigFetcher {
    Object fetch(Map map, Function2 onSuccess, Function2 onFailure, Continuation continuation);
}
