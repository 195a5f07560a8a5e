package app.factory;

import app.data.Source;
import app.dispatch.Dispatcher;
import app.item.Item;

import java.util.concurrent.Executor;

/**
 * 数据源处理任务：
 * - 通过执行器提交任务
 * - 由调度器对数据源中的每一项调用处理器
 */
public class ProcessingTask {

    private final Executor executor;

    private final Source source;

    private final Processor processor;

    private final Dispatcher mainDispatcher;

    ProcessingTask(
            Executor executor,
            Source source,
            Processor processor,
            Dispatcher mainDispatcher
    ) {
        this.executor = executor;
        this.source = source;
        this.processor = processor;
        this.mainDispatcher = mainDispatcher;
    }

    /**
     * Returns at once. The executor only hands work to the dispatcher, and items are processed
     * when the dispatcher runs processAll.
     */
    public void start() {
        executor.execute(this::scheduleProcessing);
    }

    private void scheduleProcessing() {
        mainDispatcher.dispatch(this::processAll);
    }

    /**
     * Every item gets the same second argument, 1. The null result is what the dispatcher
     * receives.
     */
    private Object processAll() {
        for (Item item : source.getItems()) {
            processor.process(item, 1);
        }
        return null;
    }

}
