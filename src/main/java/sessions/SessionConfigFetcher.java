package sessions;

import coroutines.Continuation;
import functions.Callback;

import java.util.Map;

public interface SessionConfigFetcher {
    /**
     * Taking a Continuation last and returning Object is the calling shape of a suspending
     * function.
     */
    Object fetch(Map map, Callback onSuccess, Callback onFailure, Continuation continuation);
}
