package app.coroutines;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

/**
 * Starts the block with the given completion. Any exception thrown while starting is passed to the
 * completion and then rethrown to the caller.
 */
public abstract class CoroutineStarter {

    // Hands the failure to the completion, then rethrows it to the caller.
    private static final void resumeWithException(Continuation completion, Throwable exception) {
        // Result.constructor-impl returns its argument unchanged.
        completion.resumeWith(ResultKt.createFailure(exception));
        // Reached only after completion.resumeWith has returned, so the caller gets the same
        // exception object after the completion has seen it.
        throw sneakyThrow(exception);
    }

    public static final void startCoroutine(Continuation block, Continuation completion) {
        try {
            Continuation completion2 = IntrinsicsKt.intercepted(block);
            // Result.constructor-impl returns its argument unchanged; the default onCancellation,
            // null, is spelled out.
            DispatchedContinuationKt.resumeCancellableWith(completion2, Unit.INSTANCE, null);
        } catch (Throwable exception) {
            // Covers failures in the intercepted call as well as in the resumeCancellableWith call.
            resumeWithException(completion, exception);
        }
    }

    public static final void startCoroutineWithReceiver(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation completion2 = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            // Result.constructor-impl returns its argument unchanged.
            DispatchedContinuationKt.resumeCancellableWith(completion2, Unit.INSTANCE, onCancellation);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }
    }

    public static void startCoroutineWithReceiver$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object marker) {
        // Bit 4 of mask marks onCancellation as not supplied. Other bits are not checked here.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineWithReceiver(block, receiver, completion, onCancellation);
    }

    // Throws any exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
