package app.factory;

import C4.a_2;

import a1.b_2;

import android.content.Context;

import app.config.Config;
import app.data.Cache;
import app.data.Source;
import app.dispatch.Dispatcher;
import app.image.ImageLoader;

import java.util.concurrent.Executor;

/**
 * Builds a new Pipeline on every get(). It holds providers rather than instances, so each call
 * asks every provider again.
 */
public final class ServiceFactory implements b_2 {

    private final a_2 contextProvider;
    private final a_2 configProvider;

    private final a_2 sourceProvider;

    private final a_2 helperProvider;
    private final a_2 executorProvider;
    private final a_2 dispatcherProvider;
    private final a_2 imageLoaderProvider;
    private final a_2 thumbnailLoaderProvider;
    private final a_2 cacheProvider;

    public ServiceFactory(
            a_2 contextProvider,
            a_2 configProvider,
            a_2 sourceProvider,
            a_2 helperProvider,
            a_2 executorProvider,
            a_2 dispatcherProvider,
            a_2 imageLoaderProvider,
            a_2 thumbnailLoaderProvider,
            a_2 cacheProvider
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

    public static ServiceFactory create(
            a_2 contextProvider,
            a_2 configProvider,
            a_2 sourceProvider,
            a_2 helperProvider,
            a_2 executorProvider,
            a_2 dispatcherProvider,
            a_2 imageLoaderProvider,
            a_2 thumbnailLoaderProvider,
            a_2 cacheProvider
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
     * Argument order matters. photoLoader and thumbLoader share the ImageLoader type, so swapping
     * them still compiles but exchanges the photo and thumbnail loaders.
     */
    public static Pipeline newInstance(
            Context context,
            Config config,
            Source source,
            Processor helper,
            Executor executor,
            Dispatcher dispatcher,
            ImageLoader photoLoader,
            ImageLoader thumbLoader,
            Cache cache
    ) {
        return new Pipeline(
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
     * Each provider's result is cast here. A provider yielding the wrong type fails with
     * ClassCastException on this call, not when the factory is built.
     */
    @Override
    public Pipeline get() {
        return newInstance(
                (Context) contextProvider.get(),
                (Config) configProvider.get(),
                (Source) sourceProvider.get(),
                (Processor) helperProvider.get(),
                (Executor) executorProvider.get(),
                (Dispatcher) dispatcherProvider.get(),
                (ImageLoader) imageLoaderProvider.get(),
                (ImageLoader) thumbnailLoaderProvider.get(),
                (Cache) cacheProvider.get()
        );
    }
}
