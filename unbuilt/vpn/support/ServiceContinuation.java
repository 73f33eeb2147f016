/*
 * Carries a resumed result, flag bits and three saved values between suspensions of a service
 * method. invokeSuspend records the result, sets the sign bit of resultFlags and re-enters that
 * method with this object as its continuation.
 */
package vpn.support;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import common.StateHolder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspend state of NeonVpnService.checkTrafficAfterUpdate. */
public final class ServiceContinuation extends ContinuationImpl {

    public int resultFlags;

    public Object result;

    public final NeonVpnService service;

    public int savedIndex;

    public int savedCount;

    public StateHolder savedImmutableData;

    public ServiceContinuation(NeonVpnService service, ContinuationImpl continuationBase) {
        super(continuationBase);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // OR-ing Integer.MIN_VALUE touches only the sign bit and leaves the lower bits of
        // resultFlags intact.
        resultFlags |= Integer.MIN_VALUE;
        return NeonVpnService.checkTrafficAfterUpdate(service, null, this);
    }
}
