/*
 * Posted with a watch reference and an optional NoticeKind. Both modes first check that the
 * service's current serverWatch is the very object in watchRef and do nothing otherwise, so
 * results from a replaced watch are dropped. Mode 0 drives the recovery monitor: a null reason
 * cancels its jobs and sets status idle, one kind sets noInternet, and two kinds may schedule a
 * connect. Any other mode posts the reason as a server notice.
 */
package app.presence;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

public final class WatchStateTask implements Runnable {

    public final NoticeKind reason;
    public final NeonVpnService service;
    public final kotlin.jvm.internal.Ref.ObjectRef watchRef;
    public final int mode;

    public WatchStateTask(NeonVpnService neonVpnService, kotlin.jvm.internal.Ref.ObjectRef watchRef, NoticeKind reason, int i) {

        this.mode = i;

        this.service = neonVpnService;
        this.watchRef = watchRef;
        this.reason = reason;
    }


    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {

                NeonVpnService neonVpnService = this.service;
                kotlin.jvm.internal.Ref.ObjectRef watchRef = this.watchRef;
                NoticeKind reason = this.reason;

                ConnectionMonitor currentWatch = neonVpnService.serverWatch;
                Object obj = watchRef.element;

                // watchRef must be filled before the task runs; an empty reference throws an
                // uninitialized-property exception naming watch.
                if (obj == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("watch");

                    throw null;
                }

                // This is an identity check, so an equal but different watch object still counts
                // as replaced.
                if (currentWatch == obj) {

                    PresenceMonitor watchdog = neonVpnService.getRecovery();

                    // A missing reason means the watch went back to idle.
                    int index = reason == null ? -1 : NoticeKindOrdinals.$SwitchMap$app$presence$NoticeKind[reason.ordinal()];

                    switch (index) {

                        case -1:

                            synchronized (watchdog.lock) {

                                // Under the monitor's lock, version is bumped and the timeout job
                                // is always cancelled, while the connect job is cancelled only
                                // when no refresh is running.
                                watchdog.version += 1L;

                                kotlinx.coroutines.Job timeoutJob = watchdog.timeoutJob;

                                if (timeoutJob != null) {
                                    timeoutJob.cancel((java.util.concurrent.CancellationException) null);
                                }

                                watchdog.timeoutJob = null;

                                if (!watchdog.refreshing) {

                                    kotlinx.coroutines.Job connectJob = watchdog.connectJob;

                                    if (connectJob != null) {
                                        connectJob.cancel((java.util.concurrent.CancellationException) null);
                                    }

                                    watchdog.connectJob = null;
                                }
                            }

                            // The status is set after the lock is released.
                            PresenceMonitor.setStatus(watchdog, "idle");

                            return;

                        case 1:
                            PresenceMonitor.setStatus(watchdog, "noInternet");

                            return;

                        case 2:
                        case 3:

                            boolean pending;

                            synchronized (watchdog.lock) {

                                kotlinx.coroutines.Job connectJob = watchdog.connectJob;

                                // A pending state means either the connect job or the timeout job
                                // is still active.
                                if (connectJob == null || !connectJob.isActive()) {
                                    kotlinx.coroutines.Job timeoutJob = watchdog.timeoutJob;
                                    pending = timeoutJob != null && timeoutJob.isActive();
                                } else {
                                    pending = true;
                                }
                            }

                            // A connect is scheduled only when nothing is pending and the status
                            // is idle or noInternet. For example, idle with no jobs and reason
                            // SERVERS calls scheduleConnect(0, false), and the other kind passes
                            // 1.
                            if (!pending && (watchdog.status.equals("idle") || watchdog.status.equals("noInternet"))) {
                                watchdog.scheduleConnect(reason == NoticeKind.SERVERS ? 0 : 1, false);
                            }

                            return;

                    }

                    // Any other mapped index throws, including 0 for a kind absent from the
                    // ordinal table.
                    throw new kotlin.NoWhenBranchMatchedException();
                }

                return;
            }
            default: {

                NeonVpnService neonVpnService2 = this.service;
                kotlin.jvm.internal.Ref.ObjectRef watchRef2 = this.watchRef;
                NoticeKind reason2 = this.reason;

                ConnectionMonitor currentWatch = neonVpnService2.serverWatch;
                Object obj2 = watchRef2.element;

                if (obj2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("watch");
                    throw null;
                }

                if (currentWatch == obj2) {
                    // The reason is passed as given and may be null.
                    neonVpnService2.postServerNotice(reason2);
                    break;
                }
                break;
            }
        }
    }


}
