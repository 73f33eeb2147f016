/*
 * A Runnable that EventBridge posts to the main thread to hand one JSON string to its current
 * event sink. onListen posts it with variant 0 to replay queued events, and sendEvent posts it
 * with variant 1 for live events.
 */
package app.vpn;

public final class DispatchRunnable implements Runnable {

    public final int variant;

    public final EventBridge owner;

    public final String message;

    public DispatchRunnable(final EventBridge owner, final String message, final int variant) {
        this.variant = variant;
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // Both branches do the same work, so the variant has no effect on delivery.
        switch (variant) {
            case 0: {
                EventBridge eventBridge = owner;
                String json = message;
                // The sink is read when run executes, not when the runnable was posted. If
                // onCancel cleared it in between, the message is dropped and not queued again.
                io.flutter.plugin.common.EventChannel.EventSink sink = eventBridge.listener;
                if (sink != null) {
                    sink.success(json);
                    return;
                }
                return;
            }
            default: {
                EventBridge eventBridge = owner;
                String json = message;
                io.flutter.plugin.common.EventChannel.EventSink sink = eventBridge.listener;
                if (sink != null) {
                    sink.success(json);
                    return;
                }
                return;
            }
        }
    }
}
