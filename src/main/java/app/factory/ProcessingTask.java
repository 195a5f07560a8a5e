/*
 * Walks every active transport context held in the event store and hands each one to the work
 * scheduler. start() only submits the job to the executor, so the walk runs later on an executor
 * thread, inside the synchronization guard's critical section.
 */
package app.factory;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.concurrent.Executor;

/**
 * 数据源处理任务：
 * - 通过执行器提交任务
 * - 由调度器对数据源中的每一项调用处理器
 */
public class ProcessingTask {

    private final Executor executor;

    private final EventStore source;

    private final WorkScheduler processor;

    private final SynchronizationGuard mainDispatcher;

    ProcessingTask(
            Executor executor,
            EventStore source,
            WorkScheduler processor,
            SynchronizationGuard mainDispatcher
    ) {
        this.executor = executor;
        this.source = source;
        this.processor = processor;
        this.mainDispatcher = mainDispatcher;
    }

    public void start() {
        executor.execute(this::scheduleProcessing);
    }

    private void scheduleProcessing() {
        mainDispatcher.runCriticalSection(this::processAll);
    }

    /**
     * Returns null only because the critical-section callback must produce a value, and nothing
     * reads that result.
     */
    private Object processAll() {
        for (TransportContext item : source.loadActiveContexts()) {
            processor.schedule(item, 1);
        }
        return null;
    }

}
