/*
 * The Binder interface of the VPN service. start takes a ConfigParcel and returns a reply string;
 * the other methods cover stop, status, listener registration, log, version, session id, counters
 * and options. Only the listener methods and getSessionId declare RemoteException, and
 * VpnServiceProxy rethrows it undeclared from the others.
 */
package app.bridge2;

import android.os.IInterface;
import android.os.RemoteException;

public interface VpnService2 extends IInterface {

    String start(ConfigParcel config);

    void stop();

    TunnelStateInfo getStatus();

    void registerListener(VpnEventsListener listener) throws RemoteException;

    void unregisterListener(VpnEventsListener listener) throws RemoteException;

    String getLastLog();

    String getVersion();

    String getSessionId() throws RemoteException;

    long getCounter(String key);

    void setOption(String key, String value);

}
