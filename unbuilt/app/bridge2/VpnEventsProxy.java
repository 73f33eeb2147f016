/*
 * The sending side of the events interface. onEvent writes the descriptor, a presence flag and the
 * parcel, then sends transaction 1 over binder. binder must be assigned before any call, since
 * asBinder and onEvent use it directly.
 */
package app.bridge2;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class VpnEventsProxy implements VpnEventsListener {

   public IBinder binder;

   public VpnEventsProxy() {
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public void onEvent(VpnStatusParcel ev) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnEvents");
         if(ev != null) {
            data.writeInt(1);
            ev.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Flag 1 makes this a one-way call that returns without waiting, which is why no reply
         // parcel is passed.
         this.binder.transact(1, data, (Parcel)null, 1);
      } finally {
         data.recycle();
      }
   }
}
