/*
 * Takes a NoticeKind as the argument of a one-argument Kotlin function and posts a WatchStateTask
 * onto the service's main handler. The task carries the service, the shared reference and that
 * reason. Kind 0 passes 0 to the task, and every other kind passes 1. The call always returns
 * Unit.
 */
package app.presence;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands an outage over to the main thread. */
public final class OutageHandler implements Function1 {
    public final int kind;
    public final NeonVpnService service;
    public final kotlin.jvm.internal.Ref.ObjectRef watchRef;

    public OutageHandler(NeonVpnService service, kotlin.jvm.internal.Ref.ObjectRef watchRef, int kind) {
        this.kind = kind;
        this.service = service;
        this.watchRef = watchRef;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-NoticeKind argument fails here with a ClassCastException before anything is
        // posted.
        NoticeKind reason = (NoticeKind) obj;
        switch (this.kind) {
            case 0:
                this.service.mainHandler.post(new WatchStateTask(this.service, this.watchRef, reason, 0));
                return Unit.INSTANCE;
            default:
                this.service.mainHandler.post(new WatchStateTask(this.service, this.watchRef, reason, 1));
                return Unit.INSTANCE;
        }
    }
}
