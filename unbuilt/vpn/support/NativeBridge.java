/*
 * Declares the native calls into the tunnel core. Most take the long session handle returned by
 * nativeStart, and callers treat 0 as no session and call them under the service's read lock. The
 * logging, directory and rule-provider calls take no handle.
 */
package vpn.support;

/** JNI entry points of the native tunnel core. */
public interface NativeBridge {
    public boolean nativeIsAlive(long handle);

    public String nativeLastError(long handle);

    public long nativeHandshakeMs(long handle);

    public byte[] nativeStats(long handle);

    public String nativeTestConnection(long handle);

    public long nativeTestProxyDelay(long handle, String proxyName);

    public void nativeSelectProxy(long handle, String groupName, String proxyName);

    public String nativeRuleProviderFailures();

    public void nativeInitLogging(String path);

    public void nativeInstallLogCallback(Object cb);

    public void nativeClearLogCallback();

    public void nativeSetAppDataDir(String path);

    public void nativeSetUiStateDir(String path);

    public void nativeOnNetworkChange(long handle, long networkHandle);

    public void nativeSetLanNetworkClass(long handle, int networkClass);

    public void nativeStop(long handle);

    public long nativeStart(int modeCode, String configYaml, String passphrase, Object tunnelHandle, Object callback);
}
