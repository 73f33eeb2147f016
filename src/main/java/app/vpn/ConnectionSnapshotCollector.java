/*
 * Reads the tunnel state, session id and error message from the service bound to a NeonVpnClient,
 * and returns them as a map only while a tunnel is in state 1 or 2. The state and the error
 * message come from two separate getStatus calls, so the message belongs to a second reading that
 * can differ from the first. A RemoteException at any step counts as an absent value: state 0,
 * null session id, or an empty message. Unlike the notice writers, invoke returns invokeSuspend's
 * result, the map or null, directly.
 */
package app.vpn;

import android.os.RemoteException;

public final class ConnectionSnapshotCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final NeonVpnClient holder;

    public ConnectionSnapshotCollector(final NeonVpnClient holder, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        return ((ConnectionSnapshotCollector) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object coroutineScope, final kotlin.coroutines.Continuation continuation) {
        return new ConnectionSnapshotCollector(holder, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        NeonVpnClient stateClient = this.holder;
        int state;
        try {
            // getStatus() declares no checked exception; this keeps the RemoteException catch legal
            if (false) {
                throw (RemoteException) null;
            }
            INeonVpnService service = stateClient.service;
            // An unbound service (null) and a null status both end up as state 0.
            TunnelState status = service != null ? service.getStatus() : null;
            state = status != null ? status.state : 0;
        } catch (RemoteException unused) {
            state = 0;
        }
        NeonVpnClient sessionClient = this.holder;
        String id;
        try {
            // sessionId is read from getSessionId. A null value becomes "", and that also yields a
            // null result.
            INeonVpnService service = sessionClient.service;
            id = service != null ? service.getSessionId() : null;
        } catch (RemoteException unused) {
            id = null;
        }
        String sessionId = id != null ? id : "";
        // Only states 1 and 2 with a non-empty session id produce a map. For example, state 2 with
        // session "" returns null, and so does state 3 with any id.
        if ((state == 1 || state == 2) && sessionId.length() > 0) {
            kotlin.Pair statePair = new kotlin.Pair("state", state);
            kotlin.Pair sessionPair = new kotlin.Pair("sessionId", sessionId);
            NeonVpnClient errorClient = this.holder;
            String errorMessage = "";
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                INeonVpnService service = errorClient.service;
                TunnelState status = service != null ? service.getStatus() : null;
                if (status != null) {
                    String message = status.errorMessage;
                    if (message != null) {
                        errorMessage = message;
                    }
                }
            } catch (RemoteException unused) {
            }
            // errorMessage stays "" when the service, the status or its message is null. The map
            // has exactly the keys state, sessionId and errorMessage.
            return kotlin.collections.MapsKt.mapOf(statePair, sessionPair, new kotlin.Pair("errorMessage", errorMessage));
        }
        // null tells the caller there is no active session to report.
        return null;
    }

}
