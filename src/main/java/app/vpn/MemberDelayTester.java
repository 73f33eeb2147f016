/*
 * Coroutine body that asks the bound VPN service for the delay to one member, whose name is fixed
 * when the coroutine is built, and returns that delay boxed as a Long. invoke makes a fresh copy
 * with the same activity and member name through create and runs invokeSuspend once with Unit. The
 * holder and then its service are read at run time, so an unbound service gives -1 instead of an
 * error.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Delay to one member of a group; -1 when no answer came. */
public final class MemberDelayTester extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;
    public final String $memberName;

    public MemberDelayTester(MainActivity mainActivity, String str, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$memberName = str;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((MemberDelayTester) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new MemberDelayTester(this.this$0, this.$memberName, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.vpn.support.ResultUtils.throwOnFailure(result);
        // -1 stays the result whenever no value arrives: no service, a swallowed RemoteException
        // or a logged throwable.
        long delay = -1L;
        try {
            NeonVpnClient vpnClient = this.this$0.holder;
            if (vpnClient == null) {
                // Thrown inside the outer try, so an unset holder is logged and -1 is returned
                // instead of failing the coroutine.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                throw null;
            }
            String memberName = this.$memberName;
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (RemoteException) null;
                }
                INeonVpnService service = vpnClient.service;
                if (service != null) {
                    // The proxy rethrows binder failures unchecked, so a RemoteException still
                    // reaches the empty catch and leaves -1.
                    delay = service.getMemberDelay(memberName);
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            // Only failures other than RemoteException are logged, such as the unset holder.
            Log.w("MainActivity", app.support.ErrorMessages.describeError("testMemberDelay failed", th));
        }
        // Boxed so the value fits the Object return of invokeSuspend.
        return new Long(delay);
    }
}
