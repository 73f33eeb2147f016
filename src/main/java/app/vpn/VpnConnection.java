/*
 * Tracks the binding to the VPN service for a NeonVpnClient. On connect it links the binder to the
 * holder's death recipient and turns the binder into a service interface. It then queues a
 * subscribe task and publishes the session on holder.service. A disconnect clears that field, and
 * a binding that dies makes the holder unbind.
 */
package app.vpn;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public final class VpnConnection implements ServiceConnection {

   public final NeonVpnClient holder;

   public VpnConnection(NeonVpnClient holder) {
      this.holder = holder;
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binder, "binder");

      try {
         // Linking first lets the holder hear when the service process dies; a RemoteException
         // here means it is already gone, and the connection still goes on to publish the session.
         binder.linkToDeath(holder.deathRecipient, 0);
      } catch (RemoteException death) {
         // binder already dead
      }

      INeonVpnService session;
      // A binder from the same process returns its implementation, so calls skip marshalling;
      // otherwise every call goes through the proxy over the raw binder.
      IInterface local = binder.queryLocalInterface("com.quavirex.neon_wg_client.INeonVpnService");
      if (local != null && local instanceof INeonVpnService) {
         session = (INeonVpnService) local;
      } else {
         VpnServiceProxy proxy = new VpnServiceProxy();
         session = proxy;
         proxy.remote = binder;
      }

      // The task receives the session directly, so it does not depend on holder.service, which is
      // assigned only after posting.
      holder.postToExecutor("subscribe", new TunnelTask(session, holder, 2));
      holder.service = session;
   }

   public void onServiceDisconnected(ComponentName name) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
      holder.service = null;
   }

   public void onBindingDied(ComponentName name) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
      Log.i("NeonVpnClient", "binding died with the service; released");
      holder.unbind();
   }

}
