/*
 * Immutable event that pairs a required TaskType with an optional message; AlbumViewModel.postTask
 * delivers it to observers of getTaskEvents. Equality, hash and text form all cover both fields.
 */
package app.slideshow;

public final class TaskEvent {
    private final TaskType task;
    private final String msg;

    public TaskEvent(TaskType task, String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(task, "task");
        this.task = task;
        // Null when the one-argument constructor is used, or the masked one with bit 2 set. For
        // example, mask 2 drops any msg passed.
        this.msg = msg;
    }

    public TaskEvent(TaskType task) {
        this(task, null);
    }

    // Default-argument constructor: bit 2 of the mask means msg was omitted.
    public TaskEvent(TaskType task, String msg, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(task, (mask & 2) != 0 ? null : msg);
    }

    public final String getMsg() {
        return this.msg;
    }

    public final TaskType getTask() {
        return this.task;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof TaskEvent)) {
                return false;
            }
            TaskEvent taskEvent = (TaskEvent) obj;
            // Enum constants are singletons, so reference comparison matches equality here.
            if (this.task != taskEvent.task) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.msg, taskEvent.msg)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The task hash times 31, plus the message hash, with 0 standing in for a null message.
        int result = this.task.hashCode() * 31;
        String msg = this.msg;
        return result + (msg == null ? 0 : msg.hashCode());
    }

    @Override
    public String toString() {
        TaskType task = this.task;
        String msg = this.msg;
        return "TaskEvent(task=" + task + ", msg=" + msg + ")";
    }
}
