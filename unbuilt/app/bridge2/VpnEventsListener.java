/*
 * A Binder interface for receiving VpnStatusParcel events, one call per event.
 */
package app.bridge2;

import android.os.IInterface;
import android.os.RemoteException;

public interface VpnEventsListener extends IInterface {

   void onEvent(VpnStatusParcel ev) throws RemoteException;

}
