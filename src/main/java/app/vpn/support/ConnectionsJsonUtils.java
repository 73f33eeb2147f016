package app.vpn.support;

import app.vpn.TrafficStats;

public abstract class ConnectionsJsonUtils {
    // Returns a copy with empty connections JSON, or the same instance when it is already empty.
    public static final TrafficStats clearConnectionsJson(TrafficStats trafficStats) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(trafficStats, "<this>");
        if (trafficStats.connectionsJson.length() == 0) {
            return trafficStats;
        }
        // The other five fields are copied unchanged; only connectionsJson becomes an empty
        // string.
        return new TrafficStats(trafficStats.rxBytes, trafficStats.txBytes, trafficStats.lastHandshakeAgoSec, trafficStats.memoryBytes, trafficStats.connectionCount, "");
    }
}
