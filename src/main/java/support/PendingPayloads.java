package support;

import java.util.List;

/**
 * MainActivity's queue of import payloads: items wait here until the Dart side takes them, and once
 * ready is set new payloads go straight to the channel. Guarded by its own monitor.
 */
public final class PendingPayloads {
    public List<String> items;
    public boolean ready;
}
