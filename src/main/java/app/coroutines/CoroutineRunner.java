package app.coroutines;

import M4.l_2;
import M4.m_2;

import P4.d_2;
import P4.g_2;

import R4.h_2;

import Y4.p_2;

import Z4.z_2;

import app.coroutine.w0_2;

import o5.A_2;
import o5.I_2;

public abstract class CoroutineRunner {

    /**
     * Runs block directly on the caller's thread, with completion2 as its continuation.
     */
    public static final void startCoroutineUndispatched(p_2 block, Object receiver, d_2 completion) {
        d_2 completion2 = h_2.a(completion);
        Object result;
        try {
            g_2 context = completion.c();
            // The value returned here must be handed back to I_2.a, so the pair always brackets
            // the block call.
            Object oldValue = I_2.c(context, null);
            try {
                result = ((p_2) z_2.a(block, 2)).j(receiver, completion2);
            } finally {
                // Runs even when block throws, before the exception reaches completion2.
                I_2.a(context, oldValue);
            }
        } catch (Throwable e) {
            l_2.a_2 companion = l_2.n;
            completion2.i(l_2.a(m_2.a(e)));
            return;
        }
        // When the block returns the Q4.b_2.c() value, completion2 is not resumed here.
        if (result != Q4.b_2.c()) {
            completion2.i(l_2.a(result));
        }
    }

    public static final Object runInScope(A_2 scope, Object receiver, p_2 block) {
        Object completion;
        try {
            completion = ((p_2) z_2.a(block, 2)).j(receiver, scope);
        } catch (Throwable e) {
            // A thrown exception becomes a j5.z_2 holding it, so it goes through scope.t0 like any
            // other result.
            completion = new j5.z_2(e, false, 2, null);
        }
        if (completion == Q4.b_2.c()) {
            return Q4.b_2.c();
        }
        Object state = scope.t0(completion);
        if (state == w0_2.b) {
            return Q4.b_2.c();
        }
        if (state instanceof j5.z_2) {
            // Rethrows the exception held in the final state without declaring it.
            throw sneakyThrow(((j5.z_2) state).a);
        }
        return w0_2.h(state);
    }

    // Throws any exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
