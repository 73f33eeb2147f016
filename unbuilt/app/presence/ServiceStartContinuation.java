/*
 * Holds the state of a suspended reconnectAfterUpdate call across suspension. On resume,
 * invokeSuspend stores the result, sets the sign bit of label to mark the call as a resumption,
 * and re-enters reconnectAfterUpdate with this object and a null second argument.
 */
package app.presence;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

// Continuation of the service's reconnectAfterUpdate.
public final class ServiceStartContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    // Values kept across suspension points.
    public b1.d spilledObject;
    public int spilledInt;
    public int spilledSecondInt;
    public Object result;
    public int label;

    public final NeonVpnService service;


    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return NeonVpnService.reconnectAfterUpdate(this.service, null, this);
    }

    public ServiceStartContinuation(NeonVpnService neonVpnService, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.service = neonVpnService;
    }
}
