/*
 * Dependency-injection factory that assembles an Uploader from nine injected providers. create()
 * and the constructor only store the providers. get() resolves them, casts each raw result to the
 * parameter type Uploader expects, and passes them to newInstance(). newInstance() can also be
 * called directly with ready instances when no providers are involved.
 */
package app.factory;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import android.content.Context;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.concurrent.Executor;

/**
 * Builds a new Uploader on every get(). It holds providers rather than instances, so each call
 * asks every provider again.
 */
public final class ServiceFactory implements Factory {

    /**
     * The providers are raw types, so the compiler checks nothing they yield. Each must yield the
     * type get() casts it to, or get() throws ClassCastException.
     */
    private final Provider contextProvider;
    private final Provider configProvider;

    private final Provider sourceProvider;

    private final Provider helperProvider;
    private final Provider executorProvider;
    private final Provider dispatcherProvider;
    /**
     * Must supply a Clock: get() passes its value as Uploader's seventh argument, the photoLoader
     * parameter.
     */
    private final Provider imageLoaderProvider;
    /**
     * Must also supply a Clock, which get() passes eighth as thumbLoader. Swapping this provider
     * with imageLoaderProvider at construction still compiles.
     */
    private final Provider thumbnailLoaderProvider;
    private final Provider cacheProvider;

    /**
     * Stores the nine providers without calling them, so nothing is resolved until get(). A null
     * provider only fails there, with a NullPointerException.
     */
    public ServiceFactory(
            Provider contextProvider,
            Provider configProvider,
            Provider sourceProvider,
            Provider helperProvider,
            Provider executorProvider,
            Provider dispatcherProvider,
            Provider imageLoaderProvider,
            Provider thumbnailLoaderProvider,
            Provider cacheProvider
    ) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.sourceProvider = sourceProvider;
        this.helperProvider = helperProvider;
        this.executorProvider = executorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.thumbnailLoaderProvider = thumbnailLoaderProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Static entry point equivalent to the constructor. Parameter order must match it exactly,
     * since all nine parameters share the raw Provider type and a swap would compile silently.
     */
    public static ServiceFactory create(
            Provider contextProvider,
            Provider configProvider,
            Provider sourceProvider,
            Provider helperProvider,
            Provider executorProvider,
            Provider dispatcherProvider,
            Provider imageLoaderProvider,
            Provider thumbnailLoaderProvider,
            Provider cacheProvider
    ) {
        return new ServiceFactory(
                contextProvider,
                configProvider,
                sourceProvider,
                helperProvider,
                executorProvider,
                dispatcherProvider,
                imageLoaderProvider,
                thumbnailLoaderProvider,
                cacheProvider
        );
    }

    /**
     * Argument order matters. photoLoader and thumbLoader share the Clock type, so swapping
     * them still compiles but exchanges the wall-time and uptime clocks.
     */
    public static Uploader newInstance(
            Context context,
            BackendRegistry config,
            EventStore source,
            WorkScheduler helper,
            Executor executor,
            SynchronizationGuard dispatcher,
            Clock photoLoader,
            Clock thumbLoader,
            ClientHealthMetricsStore cache
    ) {
        return new Uploader(
                context,
                config,
                source,
                helper,
                executor,
                dispatcher,
                photoLoader,
                thumbLoader,
                cache
        );
    }

    /**
     * Java evaluates arguments left to right, so providers are called in this order:
     * contextProvider first and cacheProvider last. This matters if any provider has side effects
     * or depends on another having run.
     */
    @Override
    public Uploader get() {
        return newInstance(
                (Context) contextProvider.get(),
                (BackendRegistry) configProvider.get(),
                (EventStore) sourceProvider.get(),
                (WorkScheduler) helperProvider.get(),
                (Executor) executorProvider.get(),
                (SynchronizationGuard) dispatcherProvider.get(),
                (Clock) imageLoaderProvider.get(),
                (Clock) thumbnailLoaderProvider.get(),
                (ClientHealthMetricsStore) cacheProvider.get()
        );
    }
}
