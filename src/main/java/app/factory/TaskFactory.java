package app.factory;

import C4.a_2;

import a1.b_2;

import app.data.Source;
import app.dispatch.Dispatcher;

import java.util.concurrent.Executor;

/**
 * Creates a new ProcessingTask on every get(). The task does nothing until its start() is called.
 */
public final class TaskFactory implements b_2 {

    private final a_2 executorProvider;

    private final a_2 sourceProvider;

    private final a_2 processorProvider;

    private final a_2 dispatcherProvider;

    public TaskFactory(
            a_2 executorProvider,
            a_2 sourceProvider,
            a_2 processorProvider,
            a_2 dispatcherProvider
    ) {
        this.executorProvider = executorProvider;
        this.sourceProvider = sourceProvider;
        this.processorProvider = processorProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static TaskFactory create(
            a_2 executorProvider,
            a_2 sourceProvider,
            a_2 processorProvider,
            a_2 dispatcherProvider
    ) {
        return new TaskFactory(
                executorProvider,
                sourceProvider,
                processorProvider,
                dispatcherProvider
        );
    }

    /**
     * ProcessingTask's constructor is package-private, so code outside this package builds tasks
     * only through this method.
     */
    public static ProcessingTask newInstance(
            Executor executor,
            Source source,
            Processor processor,
            Dispatcher dispatcher
    ) {
        return new ProcessingTask(
                executor,
                source,
                processor,
                dispatcher
        );
    }

    /**
     * Casts happen on each call, so a provider of the wrong type throws ClassCastException here.
     */
    @Override
    public ProcessingTask get() {
        return newInstance(
                (Executor) executorProvider.get(),
                (Source) sourceProvider.get(),
                (Processor) processorProvider.get(),
                (Dispatcher) dispatcherProvider.get()
        );
    }
}
