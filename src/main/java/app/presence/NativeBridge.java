/*
 * Declares the native calls the app makes. One-shot setup covers directories, logging and recovery
 * kits; nativeStart and nativeStop start and stop a session; per-session queries, tests and
 * notices take the session handle.
 */
package app.presence;

/**
 * Entry points into the native core. The handle the session calls take is the one nativeStart
 * returned, which the service keeps as sessionHandle (0 while no session runs).
 */
public interface NativeBridge {
    void nativeAutoAdoptOnly(String key);

    byte[] nativeAutoPoll(long handle);

    boolean nativeAutoSetOnly(String key, String value);

    void nativeClearLogCallback();

    int nativeDownloadCheck(long handle, String target, boolean enabled);

    String nativeFetchPastTunnel(String url, String userAgent, String hwid, String os);

    long nativeHandshakeMs(long handle);

    void nativeInitLogging(String level);

    void nativeInstallLogCallback(Object callback);

    boolean nativeIsAlive(long handle);

    String nativeLastError(long handle);

    int nativeNoteReachCheck(boolean connected, int category);

    /**
     * NetworkChangeHandler passes the underlying network's handle from Network.getNetworkHandle,
     * or 0 when there is no default network.
     */
    void nativeOnNetworkChange(long handle, long networkHandle);

    int nativeReachVerdict(long handle);

    /**
     * NetworkChangeHandler passes the current request's payload, or an empty string when there is
     * none, and returns the result to its own caller; it returns 0 if this call throws.
     */
    long nativeRecoveryAdmitMs(String key, boolean force);

    boolean nativeRecoveryHasKit(String key);

    long nativeRecoveryNextRepeatMs(String key);

    void nativeRecoveryNoteStart(String key, boolean recovering);

    String nativeRecoveryRun(long handle, boolean manual, int reason, String config);

    boolean nativeRecoverySetKit(String kit);

    String nativeRuleProviderFailures();

    void nativeSelectProxy(long handle, String group, String proxy);

    void nativeSetAppDataDir(String dir);

    /**
     * NetworkChangeHandler passes 0 when capabilities are unknown, 1 for Wi-Fi or Ethernet and 2
     * for any other transport.
     */
    void nativeSetLanNetworkClass(long handle, int networkClass);

    void nativeSetUiStateDir(String dir);

    long nativeStart(int fd, String config, String preset, Object protector, Object listener);

    byte[] nativeStats(long handle);

    byte[] nativeStatsBrief(long handle);

    void nativeStop(long handle);

    String nativeTestConnection(long handle);

    long nativeTestMemberDelay(long handle, String member);

    long nativeTestProxyDelay(long handle, String proxy);

    String nativeTestSubscriptionDelays(long handle, String targetsJson);
}
