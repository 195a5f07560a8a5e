/*
 * Immutable value holding how a cancellable continuation was resumed: the result plus an optional
 * cancel handler, cancellation callback, idempotent-resume value and cancel cause. copy and
 * copy$default build modified snapshots, hasCancelCause tells whether a cause is recorded, and
 * invokeHandlers passes both callbacks to a continuation together with a cause. Equality, hashing
 * and the text form all cover the same five fields.
 */
package app.coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancelHandler;
import kotlinx.coroutines.CancellableContinuationImpl;

final class ResumeSnapshot {

	public final Object result;
	public final CancelHandler cancelHandler;
	public final Function1 onCancellation;
	public final Object idempotentResume;
	public final Throwable cancelCause;

	public ResumeSnapshot(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
		this.result = result;
		this.cancelHandler = cancelHandler;
		this.onCancellation = onCancellation;
		this.idempotentResume = idempotentResume;
		this.cancelCause = cancelCause;

	}

	// Bits of mask mark the arguments that fall back to null.
	public ResumeSnapshot(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		// Bit 1 (result) is never tested here, so result always passes through; for example, mask
		// 6 keeps result, idempotentResume and cancelCause and nulls cancelHandler and
		// onCancellation.
		this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, (mask & 8) != 0 ? null : idempotentResume, (mask & 16) != 0 ? null : cancelCause);
	}


	public final ResumeSnapshot copy(Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
		return new ResumeSnapshot(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
	}

	// Bits of mask mark the arguments taken over from the given snapshot.
	public static ResumeSnapshot copy$default(ResumeSnapshot completedContinuation, Object result, CancelHandler cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause, int mask, Object marker) {
		// Bit 1 covers result as well; for example, mask 15 with a new cancelCause keeps the first
		// four fields of the given snapshot and replaces only the cause.
		if ((mask & 1) != 0) {
			result = completedContinuation.result;
		}
		if ((mask & 2) != 0) {
			cancelHandler = completedContinuation.cancelHandler;
		}
		CancelHandler cancelHandler2 = cancelHandler;
		if ((mask & 4) != 0) {
			onCancellation = completedContinuation.onCancellation;
		}
		Function1 onCancellation2 = onCancellation;
		if ((mask & 8) != 0) {
			idempotentResume = completedContinuation.idempotentResume;
		}
		Object idempotentResume2 = idempotentResume;
		if ((mask & 16) != 0) {
			cancelCause = completedContinuation.cancelCause;
		}
		// marker is not read; the new instance is built from the resolved arguments alone.
		return completedContinuation.copy(result, cancelHandler2, onCancellation2, idempotentResume2, cancelCause);
	}

	/**
	 * Only cancelCause is looked at; the other fields do not affect the answer.
	 */
	public final boolean hasCancelCause() {
		return this.cancelCause != null;
	}

	/**
	 * The cancel handler runs before onCancellation, each only when present, and both get the
	 * cause passed in rather than the stored cancelCause.
	 */
	public final void invokeHandlers(CancellableContinuationImpl cancelCaller, Throwable cause) {
		CancelHandler cancelHandler = this.cancelHandler;
		if (cancelHandler != null) {
			cancelCaller.callCancelHandler(cancelHandler, cause);
		}
		Function1 onCancellation = this.onCancellation;
		if (onCancellation != null) {
			cancelCaller.callOnCancellation(onCancellation, cause);
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ResumeSnapshot)) {
			return false;
		}
		ResumeSnapshot completedContinuation = (ResumeSnapshot) other;
		// Intrinsics.areEqual treats two nulls as equal, so absent optional fields compare equal.
		if (!Intrinsics.areEqual(this.result, completedContinuation.result)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		Object result = this.result;
		// A 31-based polynomial over the five fields in declaration order, with 0 for null, so
		// snapshots that equals accepts always hash alike.
		int hashCode = (result == null ? 0 : result.hashCode()) * 31;
		CancelHandler cancelHandler = this.cancelHandler;
		int hashCode2 = (hashCode + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
		Function1 onCancellation = this.onCancellation;
		int hashCode3 = (hashCode2 + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
		Object idempotentResume = this.idempotentResume;
		int hashCode4 = (hashCode3 + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
		Throwable cancelCause = this.cancelCause;
		return hashCode4 + (cancelCause != null ? cancelCause.hashCode() : 0);
	}

	@Override
	public String toString() {
		// Lists all five fields in declaration order under the label CompletedContinuation.
		return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
	}
}
