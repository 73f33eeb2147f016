/*
 * Handles system network events for one of two targets. With kind 0 the target is a NetWatcher:
 * availability is only logged, loss clears the tracked network if it is the one in use, and
 * capability changes of non-VPN networks go to NetWatcher.applyNetwork. With any other kind the
 * target is a VpnHandler, and each event becomes a Runnable posted to its handler.
 */
package app.presence;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.util.ArrayList;

import app.callbacks.LostUpdate;
import app.callbacks.NetworkUpdate;
import app.connectivity.VpnHandler;
import app.lazy.ClockHolder;
import app.network.NetworkTransports;
import kotlin.jvm.internal.Intrinsics;

/**
 * Network callback serving two owners, chosen by kind: 0 reports to a
 * NetWatcher, any other kind posts transport updates to a VpnHandler.
 */
public final class NetCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object target;

    public NetCallback(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                Log.d(NetWatcher.TAG, "onAvailable: " + network);
                return;
            default:
                // For any kind other than 0, target must be a VpnHandler, or this cast throws
                // ClassCastException.
                VpnHandler s = (VpnHandler) target;
                ConnectivityManager cm = (ConnectivityManager) s.owner.connectivity;
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                ArrayList ts = NetworkTransports.transportsOf(caps);
                s.handler.post(new NetworkUpdate(24, s, ts));
                return;
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                NetWatcher netWatcher = (NetWatcher) target;
                boolean usingPrimary = netWatcher.usingPrimary;
                // usingPrimary chooses which field counts as in use. For example, when
                // usingPrimary is false, the lost network is compared against fallbackNetwork.
                Network activeNetwork = usingPrimary ? netWatcher.primaryNetwork : netWatcher.fallbackNetwork;
                if (Intrinsics.areEqual(activeNetwork, network)) {
                    Log.d(NetWatcher.TAG, "onLost: " + network + " (none until the next available)");
                    // Passing null makes applyNetwork set primaryNetwork to null, switch to
                    // primary and restart the settle delay.
                    NetWatcher.applyNetwork((NetWatcher) target, null);
                    return;
                }
                Log.d(NetWatcher.TAG, "onLost: " + network + " (not the one in use)");
                return;
            default:
                VpnHandler s = (VpnHandler) target;
                // Loss reaches the handler only after 500 ms, whereas availability and capability
                // updates are posted at once.
                s.handler.postDelayed(new LostUpdate(16, s), 500);
                return;
        }
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        int i = kind;
        Object obj = target;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(network, "network");
                Intrinsics.checkNotNullParameter(caps, "caps");
                ClockHolder clockHolder = NetWatcher.clockHolder;
                // Transport 4 is TRANSPORT_VPN.
                if (caps.hasTransport(4)) {
                    Log.d(NetWatcher.TAG, network + " is a VPN, ignored");
                    return;
                } else {
                    // applyNetwork returns early when this network is already tracked, so repeated
                    // capability updates for one network don't restart the settle delay.
                    NetWatcher.applyNetwork((NetWatcher) obj, network);
                    return;
                }
            default:
                VpnHandler s = (VpnHandler) obj;
                ArrayList ts = NetworkTransports.transportsOf(caps);
                s.handler.post(new NetworkUpdate(24, s, ts));
                return;
        }
    }
}
