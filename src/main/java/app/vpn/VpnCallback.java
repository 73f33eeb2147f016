/*
 * Receives tunnel status events from the VPN service over Binder and passes them to the holding
 * client's event sink. The constructor registers itself under the events descriptor, so a caller
 * in the same process gets this object back directly. onTransact checks the descriptor, unmarshals
 * a TunnelStatus for code 1 and hands it to onEvent, which forwards it to holder.events.
 */
package app.vpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class VpnCallback extends Binder implements VpnEventsListener {

   @Override
   public IBinder asBinder() {
      return this;
   }


   public final NeonVpnClient holder;

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Only codes from 1 through 16777215, the user call range, carry an interface token; system
      // codes such as the interface query below do not.
      if(1 <= code && code < 16777216) {
         data.enforceInterface("com.quavirex.neon_wg_client.INeonVpnEvents");
      }

      // This value is IBinder.INTERFACE_TRANSACTION, and the reply names the descriptor so the
      // peer can check what it is talking to.
      if(code == 1598968902) {
         reply.writeString("com.quavirex.neon_wg_client.INeonVpnEvents");
         return true;
      } else {
         if(code != 1) {
            return super.onTransact(code, data, reply, flags);
         }

         TunnelStatus event;
         // A leading int tells whether a parcel follows; 0 means the sender passed no status.
         if(data.readInt() != 0) {
            event = (TunnelStatus) TunnelStatus.CREATOR.createFromParcel(data);
         } else {
            event = null;
         }

         this.onEvent(event);
         return true;
      }
   }

   public VpnCallback(NeonVpnClient holder) {
      this.holder = holder;
      this.attachInterface(this, "com.quavirex.neon_wg_client.INeonVpnEvents");
   }

   @Override
   public void onEvent(TunnelStatus ev) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ev, "ev");
      holder.events.sendEvent(ev);
   }
}
