package app.vpn;

import android.os.IInterface;
import android.os.RemoteException;

/** AIDL interface of the VPN service. */
public interface VpnService2 extends IInterface {
    /**
     * Methods without a throws clause can still raise RemoteException through the proxy's rethrow.
     */
    void applyRule(String rule, String target);

    void setEnabled(boolean enabled) throws RemoteException;

    void setTunnelName(String name) throws RemoteException;

    String getCurrentTunnel() throws RemoteException;

    String getLastError() throws RemoteException;

    String startTunnel(TunnelStartRequest request) throws RemoteException;

    TunnelState getStatus() throws RemoteException;

    String testConnection();

    long getProxyDelay(String name);

    long getMemberDelay(String name);

    String getSubscriptionDelays(String name);

    /**
     * flag travels after the listener as an int, 1 or 0.
     */
    void registerEventsWithFlag(VpnEventsListener listener, boolean flag) throws RemoteException;

    void unregisterEvents(VpnEventsListener listener) throws RemoteException;

    void registerEvents(VpnEventsListener listener) throws RemoteException;

    boolean checkPermission(String permission, String packageName) throws RemoteException;

    void stop();

    /**
     * All four values travel as plain strings, in this order.
     */
    String connect(String endpoint, String masterKey, String publicKey, String dns) throws RemoteException;
}
