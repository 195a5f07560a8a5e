/*
 * Records a completion's Throwable cause together with a handled flag that can be set atomically
 * once, so concurrent callers agree on which of them handled it.
 */
package app.coroutine;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.DebugStringsKt;

public class CompletionState {
	private static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletionState.class, "_handled");
	public final Throwable cause;
	private volatile int _handled;

	public CompletionState(Throwable th, boolean handled) {
		this.cause = th;
		this._handled = handled ? 1 : 0;
	}

	public CompletionState(Throwable th, boolean handled, int i, DefaultConstructorMarker defaultConstructorMarker) {
		// When bit 2 of i is set, handled falls back to false whatever was passed.
		this(th, (i & 2) != 0 ? false : handled);
	}

	public final boolean isHandled() {
		return handledUpdater.get(this) != 0;
	}

	public final boolean markHandled() {
		// Compare-and-set from 0 to 1: only the first caller gets true, and every later call gets
		// false.
		return handledUpdater.compareAndSet(this, 0, 1);
	}

	@Override
	public String toString() {
		return DebugStringsKt.getClassSimpleName(this) + "[" + this.cause + "]";
	}
}
