package app.presence;

/**
 * Entry points into the native core. Handle-taking calls shown in this package pass the service's
 * nativeHandle only when it is non-zero, and only while holding the read lock.
 */
public interface NativeBridge {
    void nativeAutoAdoptOnly(String key);

    byte[] nativeAutoPoll(long handle);

    boolean nativeAutoSetOnly(String key, String value);

    void nativeClearLogCallback();

    int nativeDownloadCheck(long handle, String target, boolean enabled);

    String nativeFetchPastTunnel(String first, String second, String third, String fourth);

    long nativeHandshakeMs(long handle);

    void nativeInitLogging(String value);

    void nativeInstallLogCallback(Object callback);

    boolean nativeIsAlive(long handle);

    String nativeLastError(long handle);

    int nativeNoteReachCheck(boolean flag, int value);

    /**
     * networkHandle is Network.getNetworkHandle(), or 0 when no default network exists.
     */
    void nativeOnNetworkChange(long handle, long networkHandle);

    int nativeReachVerdict(long handle);

    /**
     * The callback passes the last request's extra, or "" when there is none. It treats a throw as
     * 0 ms.
     */
    long nativeRecoveryAdmitMs(String key, boolean force);

    boolean nativeRecoveryHasKit(String key);

    long nativeRecoveryNextRepeatMs(String key);

    void nativeRecoveryNoteStart(String key, boolean flag);

    String nativeRecoveryRun(long handle, boolean flag, int value, String key);

    boolean nativeRecoverySetKit(String kit);

    String nativeRuleProviderFailures();

    void nativeSelectProxy(long handle, String group, String proxy);

    void nativeSetAppDataDir(String dir);

    /**
     * networkClass is 0 for unknown, 1 for wifi or ethernet, and 2 for any other transport.
     */
    void nativeSetLanNetworkClass(long handle, int networkClass);

    void nativeSetUiStateDir(String dir);

    long nativeStart(int code, String first, String second, Object third, Object fourth);

    byte[] nativeStats(long handle);

    byte[] nativeStatsBrief(long handle);

    void nativeStop(long handle);

    String nativeTestConnection(long handle);

    long nativeTestMemberDelay(long handle, String member);

    long nativeTestProxyDelay(long handle, String proxy);

    String nativeTestSubscriptionDelays(long handle, String subscription);
}
