/*
 * Two continuation helpers: intercepted wraps a P2.c_2 once and caches the wrapper in its U field,
 * and createUnintercepted wraps a completion and then calls a block with two arguments directly.
 */
package app.vpn.support;

public abstract class CoroutineUtil {
    public static N2.d intercepted(N2.d continuation) {
        X2.g_2.e(continuation, "<this>");
        // Any continuation that is not a P2.c_2 is returned unchanged.
        P2.c_2 continuationImpl = continuation instanceof P2.c_2 ? (P2.c_2) continuation : null;
        if (continuationImpl != null) {
            continuation = continuationImpl.U;
            // Only the first call builds the wrapper; later calls find U set and return the same
            // object, so the result is stable for each continuation.
            if (continuation == null) {
                N2.i_2 context = continuationImpl.T;
                X2.g_2.b(context);
                N2.f_2 interceptor = (N2.f_2) context.n(N2.e_2.S);
                N2.d cont;
                // Without an entry under N2.e_2.S in the context, the continuation itself is
                // cached and returned.
                if (interceptor != null) {
                    f3.t_2 dispatcher = (f3.t_2) interceptor;
                    cont = new k3.g_2(dispatcher, continuationImpl);
                } else {
                    cont = continuationImpl;
                }
                continuationImpl.U = cont;
                return cont;
            }
        }
        return continuation;
    }

    public static Object createUnintercepted(W2.p_2 block, Object receiver, N2.d completion) {
        X2.g_2.e(block, "<this>");
        N2.i_2 context = completion.getContext();
        P2.a_2 continuationWrapper;
        // The choice depends only on whether the completion's context is N2.j_2.S: O2.b_2 in that
        // case, and O2.c_2 with the context otherwise.
        if (context == N2.j_2.S) {
            continuationWrapper = new O2.b_2(completion);
            if (completion.getContext() != N2.j_2.S) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
        } else {
            continuationWrapper = new O2.c_2(completion, context);
        }
        X2.p_2.a(2, block);
        // The block's return value is passed back as is.
        return block.e(receiver, continuationWrapper);
    }
}
