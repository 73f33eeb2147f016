package app.vpn;

import android.os.RemoteException;

/**
 * Returns the three entries state, sessionId and errorMessage, but only while state is 1 or 2 and
 * sessionId is non-empty. Otherwise it returns null.
 */
public final class ConnectionSnapshotCollector extends P2.h_2 implements W2.p_2 {

    public final NeonVpnClient holder;

    public ConnectionSnapshotCollector(final NeonVpnClient holder, final N2.d continuation) {
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Object e(final Object coroutineScope, final Object continuation) {
        final f3.x_2 scope = (f3.x_2) coroutineScope;
        return ((ConnectionSnapshotCollector) g((N2.d) continuation, scope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(final N2.d continuation, final Object coroutineScope) {
        return new ConnectionSnapshotCollector(holder, continuation);
    }

    @Override
    public final Object h(final Object result) {
        app.vpn.support.M_2.b(result);
        NeonVpnClient stateClient = this.holder;
        int state;
        try {
            // getStatus() declares no checked exception; this keeps the RemoteException catch legal
            if (false) {
                throw (RemoteException) null;
            }
            // A missing service or a null status gives state 0, which leads to a null result.
            VpnService2 service = stateClient.service;
            TunnelState status = service != null ? service.getStatus() : null;
            state = status != null ? status.state : 0;
        } catch (RemoteException unused) {
            state = 0;
        }
        NeonVpnClient sessionClient = this.holder;
        String lastError;
        try {
            // sessionId is read from getLastError. A null value becomes "", and that also yields a
            // null result.
            VpnService2 service = sessionClient.service;
            lastError = service != null ? service.getLastError() : null;
        } catch (RemoteException unused) {
            lastError = null;
        }
        String sessionId = lastError != null ? lastError : "";
        if ((state == 1 || state == 2) && sessionId.length() > 0) {
            J2.f_2 statePair = new J2.f_2("state", state);
            J2.f_2 sessionPair = new J2.f_2("sessionId", sessionId);
            NeonVpnClient errorClient = this.holder;
            String errorMessage = "";
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                // The status is read a second time, so errorMessage may belong to a later state
                // than the one checked above. A null message stays "".
                VpnService2 service = errorClient.service;
                TunnelState status = service != null ? service.getStatus() : null;
                if (status != null) {
                    String message = status.errorMessage;
                    if (message != null) {
                        errorMessage = message;
                    }
                }
            } catch (RemoteException unused) {
            }
            return K2.w_2.e(statePair, sessionPair, new J2.f_2("errorMessage", errorMessage));
        }
        return null;
    }

}
