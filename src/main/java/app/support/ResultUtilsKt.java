package app.support;

public abstract class ResultUtilsKt {
    public static final J2.g_2 wrapFailure(Throwable exception) {
        return new J2.g_2(exception);
    }

    public static final void rethrowFailure(Object value) {
        if (value instanceof J2.g_2) {
            // Rethrows the stored Throwable unchanged, even a checked one; values that are not
            // J2.g_2 return without effect.
            throw ResultUtilsKt.<RuntimeException>sneakyThrow(((J2.g_2) value).S);
        }
    }

    /** Throws any Throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
