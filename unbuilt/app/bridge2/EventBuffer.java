/*
 * emitEvent turns each VpnStatusParcel into a JSON object shaped by its state. If a listener is
 * attached, the JSON is posted to it through the main-thread handler; otherwise it is appended to
 * buffer, which holds at most capacity entries. o stores the new sink and drains the buffer under
 * its lock, posting each stored line. onCancel clears the listener, so later events are buffered
 * again. Each delivery in this class goes through a ListenerDispatch, which reads listener again
 * when it runs.
 */
package app.bridge2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

// Forwards service events as JSON to the event sink; while no sink listens,
// keeps the last events (log lines excepted) and replays them on listen.
public final class EventBuffer implements A2.i_2 {

    /**
     * When the buffer is full, the front entry is dropped before the new one is added, so the
     * newest events are kept.
     */
    public final int capacity = 64;

    /**
     * Bound to the main looper, so the sink is called on the main thread whatever thread emitEvent
     * runs on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final K2.i_2 buffer = new K2.i_2();

    /**
     * volatile, so a sink set or cleared on one thread is seen by emitEvent and by queued
     * dispatches on other threads.
     */
    public volatile A2.h_2 listener;

    public EventBuffer() {

    }

    @Override
    public final void o(A2.h_2 sink) {
        // The listener is set before the lock is taken. Any emitEvent that enters its locked block
        // after this sees the sink and posts live, so no event is stored after the drain and left
        // behind.
        listener = sink;
        Iterable backlog;
        synchronized(buffer) {
            // The copy and clear happen under one lock, and the posting happens outside it.
            backlog = K2.l_2.w(buffer);
            buffer.clear();
        }
       for (Object o : backlog) {
            handler.post(new ListenerDispatch(this, (String) o, 0));
       }
    }

    @Override
    public final void onCancel() {
        listener = null;
    }

    public final void emitEvent(VpnStatusParcel ev) {
        try {
            X2.g_2.e(ev, "ev");
            JSONObject json = new JSONObject();
            // The remaining keys depend on the state, and an unknown state yields an object with
            // kind alone. For example, state 3 with message "x" gives
            // {"kind":3,"errorMessage":"x"}.
            json.put("kind", Integer.valueOf(ev.state));

            switch(ev.state) {
                case 0:
                    TunnelStateInfo info = ev.info;
                    // With no info, the event still goes out carrying only its kind.
                    if (info != null) {
                        json.put("state", Integer.valueOf(info.state));
                        json.put("errorMessage", info.errorMessage);
                    }
                    break;
                case 1:
                    json.put("handshakeMs", ev.timestamp);
                    break;
                case 2:
                    TrafficStatsParcel stats = ev.stats;
                    if (stats != null) {
                        json.put("rxBytes", stats.rxBytes);
                        json.put("txBytes", stats.txBytes);
                        json.put("lastHandshakeAgoSec", stats.rxPackets);
                        json.put("memoryBytesOrZero", stats.txPackets);
                        json.put("connectionsOrNegativeOne", stats.retries);
                        json.put("connectionsJson", stats.label);
                    }
                    break;
                case 3:
                    json.put("errorMessage", ev.message);
                    break;
                case 4:
                    json.put("logLine", ev.detail);
                    break;
                default:
                    break;
            }

            String wire = json.toString();
            X2.g_2.d(wire, "toString(...)");

            // The first check skips the lock, so the common case of a live sink avoids locking.
            if (listener != null) {
                handler.post(new ListenerDispatch(this, wire, 1));
            } else if (ev.state != 4) {  // log lines are dropped while no one listens
                synchronized(buffer) {
                    // A sink attached since the check above takes the buffer once (o drains it
                    // after setting listener), so the event goes to it live.
                    if (listener != null) {
                        handler.post(new ListenerDispatch(this, wire, 1));
                    } else {
                        // Dropping the front before adding at the back means the stored backlog
                        // keeps the latest events.
                        if (buffer.U >= capacity) {
                            buffer.removeFirst();
                        }
                        buffer.addLast(wire);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is thrown on unchanged and undeclared.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
