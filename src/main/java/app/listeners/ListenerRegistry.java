/*
 * Declares adding a Consumer listener together with a Context and an Executor, and removing it
 * again.
 */
package app.listeners;

import android.content.Context;

import java.util.concurrent.Executor;

public interface ListenerRegistry {
    void addListener(Context context, Executor executor, androidx.core.util.Consumer listener);
    void removeListener(androidx.core.util.Consumer listener);
}
