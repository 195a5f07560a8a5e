package app.coroutines;

import M4.l_2;
import M4.m_2;
import M4.r_2;

import P4.d_2;

import Y4.p_2;

import o5.j_2;

/**
 * Starts the block with the given completion. Any exception thrown while starting is passed to the
 * completion and then rethrown to the caller.
 */
public abstract class CoroutineStarter {

    // Hands the failure to the completion, then rethrows it to the caller.
    private static final void resumeWithException(d_2 completion, Throwable exception) {
        l_2.a_2 companion = l_2.n;
        completion.i(l_2.a(m_2.a(exception)));
        // Reached only after completion.i has returned, so the caller gets the same exception
        // object after the completion has seen it.
        throw sneakyThrow(exception);
    }

    public static final void startCoroutine(d_2 block, d_2 completion) {
        try {
            d_2 completion2 = Q4.b_2.b(block);
            l_2.a_2 companion = l_2.n;
            j_2.c(completion2, l_2.a(r_2.a), null, 2, null);
        } catch (Throwable exception) {
            // Covers failures in the Q4.b_2 calls as well as in the j_2 call.
            resumeWithException(completion, exception);
        }
    }

    public static final void startCoroutineWithReceiver(p_2 block, Object receiver, d_2 completion, Y4.l_2 onCancellation) {
        try {
            d_2 completion2 = Q4.b_2.b(Q4.b_2.a(block, receiver, completion));
            l_2.a_2 companion = l_2.n;
            j_2.b(completion2, l_2.a(r_2.a), onCancellation);
        } catch (Throwable exception) {
            resumeWithException(completion, exception);
        }
    }

    public static void startCoroutineWithReceiver$default(p_2 block, Object receiver, d_2 completion, Y4.l_2 onCancellation, int mask, Object marker) {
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
