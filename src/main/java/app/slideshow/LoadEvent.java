/*
 * Immutable result of a load, pairing a required LoadStatus with an optional message. equals,
 * hashCode and toString all use both fields, so two events with the same status and message are
 * equal.
 */
package app.slideshow;

public final class LoadEvent {
    private final LoadStatus status;
    private final String msg;

    public LoadEvent(LoadStatus status, String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        // msg may be null: the one-argument constructor passes null, and so does the masked one
        // when bit 2 is set.
        this.msg = msg;
    }

    public LoadEvent(LoadStatus status) {
        this(status, null);
    }

    // Default-argument constructor: bit 2 of the mask means msg was omitted.
    public LoadEvent(LoadStatus status, String msg, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(status, (mask & 2) != 0 ? null : msg);
    }

    public final String getMsg() {
        return this.msg;
    }

    public final LoadStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof LoadEvent)) {
                return false;
            }
            LoadEvent loadEvent = (LoadEvent) obj;
            if (this.status != loadEvent.status) {
                return false;
            }
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.msg, loadEvent.msg)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, a status hash h with a null msg gives h * 31 + 0. This matches the
        // null-safe areEqual check in equals, so events with null messages and the same status
        // hash alike.
        int result = this.status.hashCode() * 31;
        String msg = this.msg;
        return result + (msg == null ? 0 : msg.hashCode());
    }

    @Override
    public String toString() {
        LoadStatus status = this.status;
        String msg = this.msg;
        return "LoadEvent(status=" + status + ", msg=" + msg + ")";
    }
}
