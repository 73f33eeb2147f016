/*
 * Builds kotlin.Result.Failure values and rethrows the exception held by one, leaving any other
 * result untouched.
 */
package app.vpn.support;

public abstract class ResultUtils {
    public static final kotlin.Result.Failure createFailure(Throwable exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        return new kotlin.Result.Failure(exception);
    }

    /**
     * Any value that is not a Failure, null included, returns without effect.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof kotlin.Result.Failure) {
            // The cast inside sneakyThrow is erased, so checked exceptions escape without being
            // declared.
            throw ResultUtils.<RuntimeException>sneakyThrow(((kotlin.Result.Failure) result).exception);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
