package app.vpn;

import android.os.IInterface;
import android.os.RemoteException;

/** AIDL interface of the events. */
public interface VpnEventsListener extends IInterface {
    /**
     * status may be null. The proxy sends that as a 0 marker.
     */
    void onEvent(TunnelStatus status) throws RemoteException;
}
