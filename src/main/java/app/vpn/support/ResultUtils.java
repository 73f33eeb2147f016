package app.vpn.support;

public abstract class ResultUtils {
    public static final J2.g_2 createFailure(Throwable exception) {
        X2.g_2.e(exception, "exception");
        return new J2.g_2(exception);
    }

    /**
     * Rethrows the held throwable unchanged, checked or not; any other value, including null,
     * returns normally.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof J2.g_2) {
            throw ResultUtils.<RuntimeException>sneakyThrow(((J2.g_2) result).S);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
