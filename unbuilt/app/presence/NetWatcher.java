package app.presence;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.lazy.ClockHolder;
import kotlin.jvm.internal.Intrinsics;
import app.tasks.SettleRunnable;
import app.time.Clock;

/**
 * Watches the underlying networks while the VPN is up. A change of the network
 * in use is debounced: the settle task runs once SETTLE_MS have passed without
 * a further change.
 */
public final class NetWatcher {
    public static final ClockHolder clockHolder;
    public final ConnectivityManager connectivity;
    public final Handler handler;
    public final SettleRunnable settleRunnable;
    public final NetCallback netCallback;
    public final NetworkChangeHandler listener;
    public volatile boolean registered;
    public volatile boolean usingPrimary;
    public volatile Network primaryNetwork;
    public volatile Network fallbackNetwork;
    public volatile long lastChangeMillis;

    static {
        Clock read = new Clock(10);
        ClockHolder holder = new ClockHolder(read);
        clockHolder = holder;
    }

    public NetWatcher(NeonVpnService context, NetworkChangeHandler listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.listener = listener;

        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        connectivity = cm;

        Looper looper = Looper.getMainLooper();
        // Main looper, so the settle task always runs on the main thread.
        handler = new Handler(looper);

        settleRunnable = new SettleRunnable(11, this);

        // Kind 0 routes the callbacks back into this watcher.
        netCallback = new NetCallback(0, this);
    }

    static final String TAG = "NeonVpn.NetWatcher";
    /** Delay before the settle task runs after the network in use changed. */
    private static final long SETTLE_MS = 750;

    public final void stopWatching() {
        // A pending settle is dropped first, so it cannot run after stopping, even when the
        // watcher was never registered.
        handler.removeCallbacks(settleRunnable);
        usingPrimary = false;
        fallbackNetwork = null;
        // The state above is reset either way; only the unregister call depends on registered.
        if (!registered) return;
        try {
            ConnectivityManager cm = connectivity;
            if (cm != null) cm.unregisterNetworkCallback(netCallback);
        } catch (IllegalArgumentException e) {
            // Already unregistered elsewhere; treat it as stopped.
            Log.d(TAG, "unregister: already gone");
        }
        // Reached after a successful unregister or an IllegalArgumentException, so the watcher
        // ends up unregistered in both cases.
        registered = false;
        Log.i(TAG, "NetworkChangeWatcher stopped");
    }

    /**
     * Records a new network and restarts the settle delay. Does nothing when
     * the network is already the one tracked.
     */
    public static final void applyNetwork(NetWatcher watcher, Network network) {
        // A network that equals the tracked one (primary while usingPrimary, else fallback) means
        // nothing changed, so the delay is not restarted.
        if ((watcher.usingPrimary && Intrinsics.areEqual(network, watcher.primaryNetwork))
                || (!watcher.usingPrimary && Intrinsics.areEqual(network, watcher.fallbackNetwork))) return;

        // Any new network, null included, becomes the primary one.
        watcher.primaryNetwork = network;
        watcher.usingPrimary = true;

        // Removing before posting keeps at most one settle pending. Changes at 0 ms and 500 ms run
        // the task once, at 1250 ms.
        watcher.handler.removeCallbacks(watcher.settleRunnable);
        watcher.handler.postDelayed(watcher.settleRunnable, SETTLE_MS);
    }
}
