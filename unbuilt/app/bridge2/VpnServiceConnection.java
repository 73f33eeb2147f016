package app.bridge2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import vpn.support.VpnServiceStub;

public final class VpnServiceConnection implements ServiceConnection {

   public final VpnBinder holder;

   public VpnServiceConnection(VpnBinder holder) {
      this.holder = holder;
   }

   public void onServiceConnected(ComponentName name, IBinder binder) {
      X2.g_2.e(name, "name");
      X2.g_2.e(binder, "binder");

      // Registers the status listener for the death of the remote process. A binder that is
      // already dead throws here, and the rest still runs.
      try {
         binder.linkToDeath(holder.statusListener, 0);
      } catch (RemoteException death) {
         // binder already dead
      }

      VpnService2 session;
      int noFlags = VpnServiceStub.noFlags;
      // In the same process the service object comes back directly. Otherwise calls go through a
      // proxy over the binder.
      IInterface local = binder.queryLocalInterface("com.quavirex.neon_wg_client.INeonVpnService");
      if (local != null && local instanceof VpnService2) {
         session = (VpnService2) local;
      } else {
         VpnServiceProxy proxy = new VpnServiceProxy();
         session = proxy;
         proxy.binder = binder;
      }

      holder.dispatchCommand("subscribe", new ServiceCallAction(session, holder, 1));
      holder.activeSession = session;
      // The timeout fires 15 s after connecting unless onServiceDisconnected removes it first.
      holder.handler.postDelayed(holder.timeoutRunnable, 15000L);
   }

   public void onServiceDisconnected(ComponentName name) {
      X2.g_2.e(name, "name");
      holder.activeSession = null;
      holder.handler.removeCallbacks(holder.timeoutRunnable);
   }

   public void onBindingDied(ComponentName name) {
      X2.g_2.e(name, "name");
      Log.i("NeonVpnClient", "binding died with the service; released");
      holder.unbind();
   }

}
