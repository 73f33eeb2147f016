/*
 * Static helper that asks ConnectivityManager for the active network's link properties and copies
 * each DNS server address into a new list of strings.
 */
package app.vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** The DNS servers of the active network, as address strings; empty when there is none. */
public final class NetworkDnsResolver {
    private NetworkDnsResolver() {
    }

    public static List<String> resolve(Context context) {
        List<String> servers = new ArrayList<>();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Each lookup may yield null (no service, no active network or no link properties), and
        // the null chain then leaves the list empty instead of throwing.
        Network network = connectivity == null ? null : connectivity.getActiveNetwork();
        LinkProperties properties = network == null ? null : connectivity.getLinkProperties(network);
        if (properties != null) {
            for (InetAddress server : properties.getDnsServers()) {
                servers.add(server.getHostAddress());
            }
        }
        return servers;
    }
}
