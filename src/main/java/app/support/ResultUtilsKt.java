package app.support;

public abstract class ResultUtilsKt {
    public static final kotlin.Result.Failure wrapFailure(Throwable exception) {
        return new kotlin.Result.Failure(exception);
    }

    public static final void rethrowFailure(Object value) {
        if (value instanceof kotlin.Result.Failure) {
            // Rethrows the stored Throwable unchanged, even a checked one; values that are not
            // Result.Failure return without effect.
            throw ResultUtilsKt.<RuntimeException>sneakyThrow(((kotlin.Result.Failure) value).exception);
        }
    }

    /** Throws any Throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
