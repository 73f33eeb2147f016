/*
 * Holds the state shared with the kind-0 NetworkCallbackAdapter: the network fields and pending
 * flag it updates, plus the main-thread handler and DelayedCheck runnable it reschedules. The
 * constructor wires the callback to this instance and takes ConnectivityManager from the service.
 * stop cancels any queued check, clears the pending flag and lastNetwork, and unregisters the
 * callback only while watching is set. vpnFilter lazily builds the request for the networks to
 * watch.
 */
package vpn.support;

import kotlin.jvm.functions.Function1;
import tasks.DelayedCheck;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

/** Tracks changes of the underlying (non-VPN) network and debounces them through [checkRunnable]. */
public final class NetworkChangeWatcher {

  /**
   * Volatile because callback threads write it and the main-thread check can read it; it becomes
   * null once the tracked network is lost.
   */
  public volatile Network currentNetwork;

  public volatile Network lastNetwork;

  public volatile long lastChangeMs;

  public final ConnectivityManager connectivity;

  public final NetworkCallbackAdapter callback;

  public final DelayedCheck checkRunnable;

  public final Handler handler;

  public final Function1 onChange;

  /**
   * Set by the callback on the first accepted change and cleared by stop. While it is true, new
   * changes are compared with currentNetwork rather than lastNetwork.
   */
  public volatile boolean pendingChange;

  public volatile boolean watching;

  public static final kotlin.Lazy vpnFilter;

  static {
    // Any network with internet that is not a VPN, so the watcher sees the network under the tunnel.
    kotlin.jvm.functions.Function0 initializer = () -> new NetworkRequest.Builder()
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN).build();
    vpnFilter = kotlin.LazyKt.lazy(initializer);
  }

  public NetworkChangeWatcher(NeonVpnService service, Function1 onChange) {
    handler = new Handler(Looper.getMainLooper());
    checkRunnable = new DelayedCheck(this);
    callback = new NetworkCallbackAdapter(0, this);
    this.onChange = onChange;
    // getSystemService can return null, and stop checks for that before unregistering.
    connectivity = service.getSystemService(ConnectivityManager.class);
  }

  public final void stop() {
    handler.removeCallbacks(checkRunnable);
    pendingChange = false;
    lastNetwork = null;
    if (!watching) {
      return;
    }
    try {
      if (connectivity != null) {
        connectivity.unregisterNetworkCallback(callback);
      }
    } catch (IllegalArgumentException unused) {
      Log.d("NeonVpn.NetWatcher", "unregister: already gone");
    }
    watching = false;
    Log.i("NeonVpn.NetWatcher", "NetworkChangeWatcher stopped");
  }
}
