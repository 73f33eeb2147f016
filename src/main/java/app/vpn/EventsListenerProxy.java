/*
 * Client-side binder proxy that forwards onEvent to a remote events object. After the interface
 * token it writes a 1/0 presence flag and then the status, and it recycles the parcel even when
 * the transaction throws.
 */
package app.vpn;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Proxy of the events' AIDL interface (INeonVpnEvents); the call is one-way. */
public final class EventsListenerProxy implements VpnEventsListener {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onEvent(TunnelStatus arg) throws RemoteException {
        Parcel mData = Parcel.obtain();
        try {
            mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnEvents");
            if (arg != null) {
                mData.writeInt(1);
                arg.writeToParcel(mData, 0);
            } else {
                mData.writeInt(0);
            }
            // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the call returns without
            // waiting for the receiver.
            remote.transact(1, mData, null, 1);
        } finally {
            mData.recycle();
        }
    }
}
