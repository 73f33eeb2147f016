package app.vpn;

import android.os.IBinder;
import android.os.IInterface;

/** Service side of INeonVpnEvents: the listener a client's binder stands for. */
public abstract class VpnEventsListenerStub {
    /** The binder's own listener when it lives in this process, else a proxy to it; null for null. */
    public static VpnEventsListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.quavirex.neon_wg_client.INeonVpnEvents");
        if (local instanceof VpnEventsListener) {
            return (VpnEventsListener) local;
        }
        EventsListenerProxy proxy = new EventsListenerProxy();
        proxy.remote = binder;
        return proxy;
    }
}
