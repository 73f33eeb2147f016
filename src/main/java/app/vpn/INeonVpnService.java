/*
 * Binder interface the app uses to drive the VPN service: start and stop the tunnel, read its
 * state and session, measure delays, select proxies, handle recovery and register event listeners.
 * VpnServiceProxy implements it by turning each call into a parcel transaction.
 */
package app.vpn;

import android.os.IInterface;
import android.os.RemoteException;

/** AIDL interface of the VPN service. */
public interface INeonVpnService extends IInterface {
    /**
     * selectProxy, testConnection, stop and the three delay methods declare no RemoteException,
     * but the proxy still rethrows binder failures from them unchecked, so callers catch it
     * through a dummy throw.
     */
    void selectProxy(String group, String proxy);

    void requestRecovery(boolean manual) throws RemoteException;

    void setRecoveryKit(String json) throws RemoteException;

    String getRuleProviderFailures() throws RemoteException;

    String getSessionId() throws RemoteException;

    String startTunnel(TunnelStartRequest request) throws RemoteException;

    TunnelState getStatus() throws RemoteException;

    String testConnection();

    long getProxyDelay(String name);

    long getMemberDelay(String name);

    String getSubscriptionDelays(String targets);

    /**
     * wanted travels after the listener as an int, 1 or 0.
     */
    void setConnectionsWanted(VpnEventsListener listener, boolean wanted) throws RemoteException;

    void unregisterEvents(VpnEventsListener listener) throws RemoteException;

    void registerEvents(VpnEventsListener listener) throws RemoteException;

    boolean autoSetOnly(String key, String onlyJson) throws RemoteException;

    void stop();

    String fetchPastTunnel(String url, String ua, String hwid, String os) throws RemoteException;
}
