package tasks;

import android.net.Network;
import android.os.SystemClock;

import java.util.Objects;

import vpn.support.NetworkChangeWatcher;

/**
 * The watcher's debounced check: once the network updates have settled, a network other than the
 * last one handled is handed to the watcher's onChange.
 */
public final class DelayedCheck implements Runnable {
    public final NetworkChangeWatcher watcher;

    public DelayedCheck(NetworkChangeWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {
        watcher.pendingChange = false;
        Network network = watcher.currentNetwork;
        if (Objects.equals(network, watcher.lastNetwork)) {
            return;
        }
        watcher.lastNetwork = network;
        watcher.lastChangeMs = SystemClock.elapsedRealtime();
        watcher.onChange.invoke(network);
    }
}
