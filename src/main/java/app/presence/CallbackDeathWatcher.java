/*
 * Ties the subscriber sets to RemoteCallbackList's death notice. When a registered listener's
 * binder dies, onCallbackDied hands that binder to subscribers.unsubscribe, which is the same call
 * NeonVpnBinder.unregisterEvents makes.
 */
package app.presence;

import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.events.SubscriptionMeta;
import app.vpn.VpnEventsListener;

// Drops a dead process's callback from the subscriber sets when its binder dies.
public final class CallbackDeathWatcher extends RemoteCallbackList<VpnEventsListener> {


    public final NeonVpnService service;

    public CallbackDeathWatcher(NeonVpnService neonVpnService) {
        this.service = neonVpnService;
    }

    @Override
    public final void onCallbackDied(VpnEventsListener listener) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "callback");
        SubscriptionMeta subscribers = this.service.subscribers;
        // The subscriber sets hold IBinder values, so the listener is reduced to its binder before
        // it is removed.
        IBinder iBinderAsBinder = listener.asBinder();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iBinderAsBinder, "asBinder(...)");
        subscribers.unsubscribe(iBinderAsBinder);
    }
}
