/*
 * Dependency-injection factory for ProcessingTask. create() or the constructor store four raw
 * providers, and each get() resolves all four and builds a new task through newInstance(). The
 * returned task does nothing until its start() is called.
 */
package app.factory;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;

public final class TaskFactory implements Factory {

    /**
     * Raw providers: each must yield the type get() casts it to, otherwise get() throws
     * ClassCastException.
     */
    private final Provider executorProvider;

    private final Provider sourceProvider;

    private final Provider processorProvider;

    private final Provider dispatcherProvider;

    public TaskFactory(
            Provider executorProvider,
            Provider sourceProvider,
            Provider processorProvider,
            Provider dispatcherProvider
    ) {
        this.executorProvider = executorProvider;
        this.sourceProvider = sourceProvider;
        this.processorProvider = processorProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static TaskFactory create(
            Provider executorProvider,
            Provider sourceProvider,
            Provider processorProvider,
            Provider dispatcherProvider
    ) {
        return new TaskFactory(
                executorProvider,
                sourceProvider,
                processorProvider,
                dispatcherProvider
        );
    }

    /**
     * Compiles only because this class shares the app.factory package with ProcessingTask, whose
     * constructor is package-private. Moving either class to another package breaks this call.
     */
    public static ProcessingTask newInstance(
            Executor executor,
            EventStore source,
            WorkScheduler processor,
            SynchronizationGuard dispatcher
    ) {
        return new ProcessingTask(
                executor,
                source,
                processor,
                dispatcher
        );
    }

    /**
     * Argument order follows the ProcessingTask constructor: executor, event store, scheduler,
     * guard.
     */
    @Override
    public ProcessingTask get() {
        return newInstance(
                (Executor) executorProvider.get(),
                (EventStore) sourceProvider.get(),
                (WorkScheduler) processorProvider.get(),
                (SynchronizationGuard) dispatcherProvider.get()
        );
    }
}
