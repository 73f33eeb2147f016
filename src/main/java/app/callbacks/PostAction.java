package app.callbacks;

import app.vpn.TunnelStatus;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import kotlin.jvm.internal.Ref;

/**
 * Work the service hands to its main thread, chosen by {@link #kind}: 21 publishes a core log line
 * (kind 4 event), 22 removes the server notice for the watch in {@link #arg} if it is still the
 * current one, any other kind publishes the event in {@link #arg}.
 */
public final class PostAction implements Runnable {
    public final int kind;
    public final NeonVpnService service;
    public final Object arg;

    public PostAction(int kind, NeonVpnService service, Object arg) {
        this.kind = kind;
        this.service = service;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21: {
                String line = (String) arg;
                service.logLines.add(line);
                service.publish(new TunnelStatus(4, null, 0L, null, "", line, ""));
                return;
            }
            case 22: {
                // Compared by reference, so a replaced watch does not clear the new one's notice.
                if (service.serverWatch == ((Ref.ObjectRef) arg).element) {
                    service.cancelServerNotice();
                }
                return;
            }
            default:
                service.publish((TunnelStatus) arg);
        }
    }
}
