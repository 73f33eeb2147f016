/*
 * Runs on the service's main handler and reposts itself. Both kinds end for good once
 * sessionHandle is 0, and keep polling while state is not 2. Each native call runs under tryLock
 * on the service's read lock, so a round is skipped instead of blocking the main thread while a
 * writer holds the lock, and the handle is reread inside the lock. Kind 0 publishes stats,
 * handshake age and Auto group data through service.publish. The other kind calls service.stop
 * with the captured handle when the core reports the session dead, and then stops reposting.
 */
package vpn.support;

import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.presence.ProxyGroupTracker;
import app.vpn.TrafficStats;
import app.vpn.TunnelStatus;
import app.support.ErrorMessages;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/** Main-thread poller: kind 0 reads traffic stats and handshake age every second while
 * connected, any other kind checks every 3 s that the native supervisor is still alive. */
public final class PeriodicTask implements Runnable {
    /**
     * 0 selects the one-second stats poll; every other value selects the three-second watchdog.
     */
    public final int kind;

    public final NeonVpnService service;

    public PeriodicTask(NeonVpnService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {

        switch (kind) {
            case 0 -> {
                // A zero handle ends the chain because nothing is reposted, so a later session has
                // to post the task again.
                if (service.sessionHandle != 0) {
                    if (service.state != 2) {
                        // not connected yet, look again later
                        service.mainHandler.postDelayed(this, 1000L);
                    } else {
                        try {
                            NeonVpnService service = this.service;

                            byte[] borrowedNativeStatsJson;
                            ReentrantReadWriteLock.ReadLock readLock = service.nativeLock.readLock();
                            // Uses tryLock rather than lock so the main thread never waits on a
                            // writer; on failure the round simply has no stats.
                            if (readLock.tryLock()) {
                                try {
                                    long sessionHandle = service.sessionHandle;
                                    // The connection list is read only while a listener wants it.
                                    borrowedNativeStatsJson = sessionHandle == 0 ? new byte[0]
                                            : !service.subscribers.second.isEmpty() ? service.nativeCore.nativeStats(sessionHandle)
                                            : service.nativeCore.nativeStatsBrief(sessionHandle);
                                } finally {
                                    readLock.unlock();
                                }
                            } else {
                                borrowedNativeStatsJson = new byte[0]; // lock busy, skip this round
                            }
                            // An empty array comes from a busy lock or a zero handle, and in both
                            // cases lastStats and the notification keep their old values.
                            if (borrowedNativeStatsJson.length != 0) {
                                TrafficStats trafficStatsParcel = NeonVpnService.parseStatsJson(new String(borrowedNativeStatsJson, Charsets.UTF_8));
                                // Unparseable stats give null and leave lastStats
                                // unchanged.
                                if (trafficStatsParcel != null) {
                                    service.lastStats = trafficStatsParcel;
                                    // Published as kind 2 with the parsed stats, leaving the other
                                    // fields at null, 0 or empty.
                                    service.publish(new TunnelStatus(2, null, 0L, trafficStatsParcel, "", "", ""));
                                    service.refreshLiveNotification(trafficStatsParcel);
                                }
                            }
                            NeonVpnService service2 = this.service;
                            // -1 stands for unknown and is kept when the lock is busy or the
                            // handle is 0, so only a real age is published.
                            long handshakeMs = -1L;
                            ReentrantReadWriteLock.ReadLock readLock2 = service2.nativeLock.readLock();
                            if (readLock2.tryLock()) {
                                try {
                                    long sessionHandle = service2.sessionHandle;
                                    handshakeMs = sessionHandle != 0
                                            ? service2.nativeCore.nativeHandshakeMs(sessionHandle)
                                            : -1L;
                                } finally {
                                    readLock2.unlock();
                                }
                            }
                            if (handshakeMs >= 0) {
                                // Published as kind 1, carrying the age in the long field.
                                service2.publish(new TunnelStatus(1, null, handshakeMs, null, "", "", ""));
                            }
                            // What the core saw of its «Auto» group since the last round: a listing
                            // is published as kind 5, each event as kind 6, and both go to the
                            // tracker, whose true answer means the notice's group has a live
                            // member again.
                            byte[] autoJson = null;
                            ReentrantReadWriteLock.ReadLock readLock3 = service.nativeLock.readLock();
                            if (readLock3.tryLock()) {
                                try {
                                    long sessionHandle = service.sessionHandle;
                                    // null and an empty array are handled alike below, and both
                                    // mean no group data this round.
                                    autoJson = sessionHandle != 0 ? service.nativeCore.nativeAutoPoll(sessionHandle) : null;
                                } finally {
                                    readLock3.unlock();
                                }
                            }
                            // The tracker is fetched even without poll data, so the pending-key
                            // check below still runs each round.
                            ProxyGroupTracker tracker = service.getAutoGroups();
                            if (autoJson != null && autoJson.length != 0) {
                                // Malformed JSON throws here and is caught below. That skips the
                                // rest of the round, takePendingKey included, but the repost still
                                // happens.
                                JSONObject polled = new JSONObject(new String(autoJson, Charsets.UTF_8));
                                JSONObject listing = polled.optJSONObject("listing");
                                if (listing != null) {
                                    String snapshot = listing.toString();
                                    service.publish(new TunnelStatus(5, null, 0L, null, "", "", snapshot));
                                    if (tracker.onGroups(snapshot)) {
                                        service.cancelAutoNotice();
                                    }
                                }
                                JSONArray events = polled.optJSONArray("events");
                                // The null test sits in the loop condition, so a missing events
                                // array gives zero iterations.
                                for (int i = 0; events != null && i < events.length(); i++) {
                                    String event = events.getJSONObject(i).toString();
                                    service.publish(new TunnelStatus(6, null, 0L, null, "", "", event));
                                    if (tracker.onEvent(event)) {
                                        service.cancelAutoNotice();
                                    }
                                }
                            }
                            // A group that stayed without a live member for a minute gets the notice.
                            String pendingKey = tracker.takePendingKey();
                            if (pendingKey != null) {
                                service.postAutoNoLive(pendingKey);
                            }
                        } catch (Throwable th) {
                            // Any failure in the round is only logged, so the repost below still
                            // runs and one bad round cannot end polling.
                            Log.w("NeonVpn", ErrorMessages.describeError("statsPoll threw", th));
                        }
                        service.mainHandler.postDelayed(this, 1000L);
                    }
                }
            }
            default -> {
                // Same zero-handle and not-connected rules as kind 0, but with a 3 s period.
                if (service.sessionHandle != 0) {
                    if (service.state != 2) {
                        // not connected yet, look again later
                        service.mainHandler.postDelayed(this, 3000L);
                    } else {

                        NeonVpnService service = this.service;

                        ReentrantReadWriteLock.ReadLock readLock = service.nativeLock.readLock();
                        Pair failureInfo = null;
                        // A busy lock leaves failureInfo null, which counts as alive for this
                        // round, and the check runs again in 3 s.
                        if (readLock.tryLock()) {
                            try {
                                long sessionHandle = service.sessionHandle;
                                if (sessionHandle != 0) {
                                    boolean alive = service.nativeCore.nativeIsAlive(sessionHandle);
                                    if (!alive) {
                                        // The handle and error are captured under the lock, and
                                        // the handle goes to stop as the expected
                                        // one.
                                        Long handle = sessionHandle;
                                        String lastError = service.nativeCore.nativeLastError(sessionHandle);
                                        // The native error text decides the wording below: an
                                        // empty string picks the generic messages.
                                        failureInfo = new Pair(handle, lastError);
                                    }
                                }
                            } finally {
                                readLock.unlock();
                            }
                        } else {
                            failureInfo = null; // lock busy, skip this round
                        }
                        // Only the alive path reposts, so after a failure this watchdog chain ends
                        // here.
                        if (failureInfo != null) {
                            NeonVpnService service2 = this.service;
                            String error = (String) failureInfo.getSecond();
                            Long expectedHandle = (Long) failureInfo.getFirst();
                            Intrinsics.checkNotNullParameter(error, "error");
                            Log.w("NeonVpn", error.length() == 0
                                    ? "supervisor watchdog: supervisor exited"
                                    : "supervisor watchdog: supervisor failed");
                            // Example: an empty error stops with "supervisor exited unexpectedly",
                            // while a non-empty error is passed through unchanged as the reason.
                            service2.stop(error.length() == 0
                                    ? "supervisor exited unexpectedly"
                                    : error, expectedHandle);
                        } else {
                            service.mainHandler.postDelayed(this, 3000L);
                        }
                    }
                }
            }
        }
    }
}
