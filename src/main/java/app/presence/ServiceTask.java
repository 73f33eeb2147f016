/*
 * Runs one of two tasks for the service, chosen by mode. Mode 0 forces an immediate statistics
 * tick when a session is open. Any other mode posts the stored outage notice again and, when an
 * auto notice was posted and has a key, posts that one as well.
 */
package app.presence;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

// Work posted to the service's main handler; the mode picks which task runs.
public final class ServiceTask implements Runnable {

    public final int mode;
    public final NeonVpnService service;


    @Override
    public final void run() {
        switch (this.mode) { // 0 = pushOnce
            case 0:
                if (this.service.sessionHandle != 0L) {
                    // Removing the queued statsTick first makes the tick run now without also
                    // running from the earlier posting.
                    this.service.mainHandler.removeCallbacks(this.service.statsTick);
                    this.service.statsTick.run();
                }
                return;

            default: // 1 = reHostRecoveryNotices

                NoticeKind failReason = this.service.postedOutage;

                if (failReason != null) {

                    this.service.postServerNotice(failReason);
                }

                // The auto notice is posted again only when the posted flag is set and a key is
                // stored.
                if (this.service.autoNoticePosted) {

                    String string = this.service.autoNoticeKey;

                    if (string != null) {
                        this.service.postAutoNoLive(string);
                    }
                }

                break;
        }
    }

    public ServiceTask(NeonVpnService neonVpnService, int i) {

        this.mode = i;

        this.service = neonVpnService;
    }
}
