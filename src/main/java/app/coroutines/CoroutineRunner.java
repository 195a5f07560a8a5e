package app.coroutines;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.ThreadContextKt;

public abstract class CoroutineRunner {

    /**
     * Runs block directly on the caller's thread, with completion2 as its continuation.
     */
    public static final void startCoroutineUndispatched(Function2 block, Object receiver, Continuation completion) {
        Continuation completion2 = DebugProbesKt.probeCoroutineCreated(completion);
        Object result;
        try {
            CoroutineContext context = completion.getContext();
            // The value returned here must be handed back to restoreThreadContext, so the pair
            // always brackets the block call.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, completion2);
            } finally {
                // Runs even when block throws, before the exception reaches completion2.
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable e) {
            // Result.constructor-impl returns its argument unchanged.
            completion2.resumeWith(ResultKt.createFailure(e));
            return;
        }
        // When the block returns the COROUTINE_SUSPENDED value, completion2 is not resumed here.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Result.constructor-impl returns its argument unchanged.
            completion2.resumeWith(result);
        }
    }

    public static final Object runInScope(ScopeCoroutine scope, Object receiver, Function2 block) {
        Object completion;
        try {
            completion = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, scope);
        } catch (Throwable e) {
            // A thrown exception becomes a CompletedExceptionally holding it (handled's default,
            // false, spelled out), so it goes through scope.makeCompletingOnce like other results.
            completion = new CompletedExceptionally(e, false);
        }
        if (completion == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        Object state = scope.makeCompletingOnce$kotlinx_coroutines_core(completion);
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        if (state instanceof CompletedExceptionally) {
            // Rethrows the exception held in the final state without declaring it.
            throw sneakyThrow(((CompletedExceptionally) state).cause);
        }
        return JobSupportKt.unboxState(state);
    }

    // Throws any exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
