// NetworkCallbackAdapter's branches for kinds other than 0 (a connectivity plugin's network
// listener merged into the class by the shrinker), moved out of the build unchanged.
package vpn.support;

import app.bridge.DispatchRunnable;
import app.bridge.PostRunnable;
import common.NetworkCapabilityReader;
import connectivity.NetWatcherTarget;

/** The default branches of onAvailable, onLost and onCapabilitiesChanged, in that order. */
final class NetworkCallbackAdapterPluginBranches {
  public int kind;
  public Object target;

  public void branches(Network network, NetworkCapabilities caps) {
    switch (kind) {
      default -> {
        NetWatcherTarget watcherTarget = (NetWatcherTarget) target;
        // Capabilities are read on the callback thread, and handling is posted to the target's
        // handler.
        ArrayList hints = NetworkCapabilityReader.read(((ConnectivityManager) watcherTarget.connectivity.connectivityManager).getNetworkCapabilities(network));
        watcherTarget.handler.post(new PostRunnable(22, watcherTarget, hints));
      }
      default -> {
        NetWatcherTarget watcherTarget = (NetWatcherTarget) target;
        // The loss is acted on 500 ms later on the target's handler, not at once.
        watcherTarget.handler.postDelayed(new DispatchRunnable(15, watcherTarget), 500L);
      }
      default -> {
        NetWatcherTarget watcherTarget = (NetWatcherTarget) target;
        ArrayList hints = NetworkCapabilityReader.read(caps);
        watcherTarget.handler.post(new PostRunnable(22, watcherTarget, hints));
      }
    }
  }
}
