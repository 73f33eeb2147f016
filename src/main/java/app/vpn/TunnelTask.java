/*
 * A Function0 runs one of four operations against a NeonVpnClient's service, chosen by mode. Mode
 * 0 unregisters the client's bindListener and mode 1 syncs whether connections are wanted. Mode 2
 * registers events and then forces a sync, and any other mode probes the service with getSessionId
 * as a heartbeat. The wanted flag is read from client.stopping and copied into client.started
 * after a successful setConnectionsWanted, so started tracks what the service was last told. Every
 * mode returns Unit, and a RemoteException is logged or ignored rather than thrown.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import app.support.ErrorMessages;

public final class TunnelTask implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final NeonVpnClient client;

    public final INeonVpnService vpn;

    public TunnelTask(INeonVpnService vpn, NeonVpnClient neonVpnClient, int i) {
        this.mode = i;
        this.vpn = vpn;
        this.client = neonVpnClient;
    }

    /**
     * The two-argument constructor always selects mode 1.
     */
    public TunnelTask(NeonVpnClient neonVpnClient, INeonVpnService vpn) {
        this.mode = 1;
        this.client = neonVpnClient;
        this.vpn = vpn;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                INeonVpnService vpnService = this.vpn;
                NeonVpnClient neonVpnClient = this.client;
                try {
                    vpnService.unregisterEvents(neonVpnClient.bindListener);
                } catch (RemoteException e) {
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                NeonVpnClient neonVpnClient2 = this.client;
                INeonVpnService vpnService2 = this.vpn;
                try {
                    boolean z = neonVpnClient2.stopping;
                    // The binder call is skipped when the flag already matches. For example, with
                    // stopping true and started false, true is sent and started becomes true; a
                    // second run sends nothing.
                    if (z != neonVpnClient2.started) {
                        vpnService2.setConnectionsWanted(neonVpnClient2.bindListener, z);
                        neonVpnClient2.started = z;
                    }
                } catch (RemoteException e) {
                    Log.w("NeonVpnClient", "setConnectionsWanted failed: " + e.getClass().getSimpleName());
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                INeonVpnService vpnService3 = this.vpn;
                NeonVpnClient neonVpnClient3 = this.client;
                try {
                    vpnService3.registerEvents(neonVpnClient3.bindListener);
                    // started is reset right after registering, so the comparison below sends true
                    // when stopping is true and sends nothing when it is false.
                    neonVpnClient3.started = false;
                    boolean z2 = neonVpnClient3.stopping;
                    if (z2 != neonVpnClient3.started) {
                        vpnService3.setConnectionsWanted(neonVpnClient3.bindListener, z2);
                        neonVpnClient3.started = z2;
                    }
                } catch (RemoteException e2) {
                    Log.e("NeonVpnClient", ErrorMessages.describeError("subscribe failed", e2));
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                INeonVpnService vpnService4 = this.vpn;
                NeonVpnClient neonVpnClient4 = this.client;
                // probing is set back to false in finally on every exit from the probe, including
                // a failed one.
                AtomicBoolean atomicBoolean = neonVpnClient4.probing;
                try {
                    vpnService4.getSessionId();
                } catch (RemoteException e3) {
                    Log.w("NeonVpnClient", "heartbeat RemoteException — :vpn unresponsive");
                    // An unresponsive service is reported through client.events as a TunnelStatus
                    // with state 3 and no nested state or traffic.
                    neonVpnClient4.events.sendEvent(new TunnelStatus(3, null, 0L, null, "vpn process unresponsive", "", ""));
                } finally {
                    atomicBoolean.set(false);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
