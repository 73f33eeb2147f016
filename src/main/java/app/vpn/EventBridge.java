/*
 * Turns TunnelStatus events into JSON strings and delivers them to a Flutter event sink on the
 * main thread, buffering them while no sink is attached. sendEvent builds the JSON. It posts it at
 * once when a listener is set and otherwise appends it to a bounded queue. onListen stores the
 * sink and replays the queued strings in their order. onCancel clears the sink so that later
 * events are queued again. The listener is volatile, and the queue is guarded by synchronizing on
 * itself.
 */
package app.vpn;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class EventBridge implements io.flutter.plugin.common.EventChannel.StreamHandler {

    /**
     * Bound to the main looper, so every sink.success call made through DispatchRunnable runs on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile io.flutter.plugin.common.EventChannel.EventSink listener;
    public final kotlin.collections.ArrayDeque pendingEvents = new kotlin.collections.ArrayDeque();
    /**
     * Queue capacity: once 64 strings are held, the oldest is removed before each add.
     */
    public final int maxPending = 64;

    public final void sendEvent(final TunnelStatus ev) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ev, "ev");
            JSONObject jsonObject = new JSONObject();
            // ev.state doubles as the "kind" the listener receives, and ev.message is the payload
            // for kinds 5 to 7.
            int kind = ev.state;
            String eventJson = ev.message;
            jsonObject.put("kind", kind);
            // The kind decides which fields are added. An unknown kind, or kind 0 or 2 with a null
            // sub-object, yields an object holding only "kind".
            switch (ev.state) {
                case 0:
                    TunnelState tunnelState = ev.tunnelState;
                    if (tunnelState == null) break;
                    jsonObject.put("state", tunnelState.state);
                    jsonObject.put("errorMessage", tunnelState.errorMessage);
                    break;
                case 1:
                    // The handshake time is taken from ev.timestamp.
                    jsonObject.put("handshakeMs", ev.timestamp);
                    break;
                case 2:
                    TrafficStats trafficStats = ev.traffic;
                    if (trafficStats == null) break;
                    jsonObject.put("rxBytes", trafficStats.rxBytes);
                    jsonObject.put("txBytes", trafficStats.txBytes);
                    // Two JSON keys differ from the TrafficStats field names; the keys are what the
                    // listener receives.
                    jsonObject.put("lastHandshakeAgoSec", trafficStats.lastHandshakeAgoSec);
                    jsonObject.put("memoryBytesOrZero", trafficStats.memoryBytes);
                    jsonObject.put("connectionsOrNegativeOne", trafficStats.connectionCount);
                    jsonObject.put("connectionsJson", trafficStats.connectionsJson);
                    break;
                case 3:
                    // Kind 3 carries its error text in ev.name, not ev.message.
                    jsonObject.put("errorMessage", ev.name);
                    break;
                case 4:
                    jsonObject.put("logLine", ev.detail);
                    break;
                case 5:
                case 6:
                    jsonObject.put("json", eventJson);
                    break;
                case 7:
                    jsonObject.put("json", eventJson);
                    break;
            }
            String json = jsonObject.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
            // The listener is checked only once here. If it is cleared before the posted runnable
            // runs, the event is lost rather than queued.
            if (this.listener != null) {
                this.mainHandler.post(new DispatchRunnable(this, json, 1));
                return;
            }
            // log lines are not kept while nobody listens
            if (ev.state == 4) {
                return;
            }
            synchronized (this.pendingEvents) {
                kotlin.collections.ArrayDeque queue = this.pendingEvents;
                // For example, with 64 strings queued, the 65th event evicts the first, so the
                // queue keeps the latest 64.
                if (queue.size() >= this.maxPending) {
                    queue.removeFirst();
                }
                this.pendingEvents.addLast(json);
            }
        } catch (Throwable thrown) {
            // A JSONException from put passes through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        this.listener = null;
    }

    @Override
    public final void onListen(final Object arguments, final io.flutter.plugin.common.EventChannel.EventSink sink) {
        // The sink is set before the queue is drained. A concurrent sendEvent can therefore post
        // its event directly, ahead of or between the replayed ones.
        this.listener = sink;
        Iterable pending;
        synchronized (this.pendingEvents) {
            // The copy is taken and the queue cleared under one lock, so no queued event is
            // replayed twice. Posting happens outside the lock.
            pending = kotlin.collections.CollectionsKt.toList(this.pendingEvents);
            this.pendingEvents.clear();
        }
        for (String json : (Iterable<String>) pending) {
            this.mainHandler.post(new DispatchRunnable(this, json, 0));
        }
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
