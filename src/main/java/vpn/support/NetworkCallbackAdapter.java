/*
 * Receives connectivity callbacks and, for kind 0, turns them into state on a NetworkChangeWatcher
 * target. A lost network clears the watcher's current network if it is the tracked one. A
 * capability change of a non-VPN network that differs from the one already tracked becomes current
 * and restarts the watcher's delayed check. onAvailable only logs, and for any other kind every
 * callback does nothing.
 */
package vpn.support;

import kotlin.jvm.internal.Intrinsics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.util.ArrayList;

/** Network callback: kind 0 feeds a NetworkChangeWatcher, and any other kind ignores the calls. */
public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {

  /**
   * Only 0 has a case in each callback; every other value turns all three callbacks into no-ops.
   */
  public final int kind;

  public final Object target;

  public NetworkCallbackAdapter(int kind, Object target) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onAvailable(Network network) {
    switch (kind) {
      case 0 -> {
        Intrinsics.checkNotNullParameter(network, "network");
        Log.d("NeonVpn.NetWatcher", "onAvailable: " + network);
      }
    }
  }

  @Override
  public void onLost(Network network) {
    switch (kind) {
      case 0 -> {
        Intrinsics.checkNotNullParameter(network, "network");
        Log.d("NeonVpn.NetWatcher", "onLost: " + network + " (waiting for next available)");
        // lastNetwork and any pending check are left alone, so a lost network only stops being
        // current.
        if (Intrinsics.areEqual(((NetworkChangeWatcher) target).currentNetwork, network)) {
          ((NetworkChangeWatcher) target).currentNetwork = null;
        }
      }
    }
  }

  @Override
  public void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
    switch (kind) {
      case 0 -> {
        Intrinsics.checkNotNullParameter(network, "network");
        Intrinsics.checkNotNullParameter(caps, "caps");
        // Skipping VPN transports keeps a tunnel from ever being recorded as the underlying
        // network.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
          Log.d("NeonVpn.NetWatcher", "" + network + " is a VPN, ignored");
        } else {
          NetworkChangeWatcher watcher = (NetworkChangeWatcher) target;
          // Only a network other than the pending (or, when none is pending, the last) one counts
          if (watcher.pendingChange && network.equals(watcher.currentNetwork)) {
            return;
          }
          if (!watcher.pendingChange && network.equals(watcher.lastNetwork)) {
            return;
          }
          watcher.currentNetwork = network;
          watcher.pendingChange = true;

          // Debounce: restart the delayed check on every change
          watcher.handler.removeCallbacks(watcher.checkRunnable);
          // Example: changes at 0 ms and 500 ms leave a single queued check, which runs at 1250
          // ms.
          watcher.handler.postDelayed(watcher.checkRunnable, 750L);
        }
      }
    }
  }
}
