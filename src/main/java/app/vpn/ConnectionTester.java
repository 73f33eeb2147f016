/*
 * Coroutine body that asks the bound VPN service to test the connection and returns the service's
 * answer string. invoke builds a fresh copy bound to the same activity through create and runs
 * invokeSuspend once with Unit. invokeSuspend reads the activity's holder, then the holder's
 * service, and calls testConnection only when a service is present. A RemoteException is dropped
 * silently and any other throwable is logged; in both cases the answer stays null.
 */
package app.vpn;

import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

/** Tests the connection through the service; null on an error or without a service. */
public final class ConnectionTester extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity this$0;

    public ConnectionTester(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((ConnectionTester) create(coroutineScope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ConnectionTester(this.this$0, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // This call sits outside the try, so whatever it throws reaches the caller unlogged.
        app.vpn.support.ResultUtils.throwOnFailure(result);
        String answer = null;
        try {
            NeonVpnClient vpnClient = this.this$0.holder;
            if (vpnClient == null) {
                // The UninitializedPropertyAccessException is thrown inside the outer try, so an
                // unset holder is logged and null is returned instead of failing the coroutine.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("holder");
                throw null;
            }
            try {
                // Lets the compiler accept the catch below.
                if (false) {
                    throw (RemoteException) null;
                }
                INeonVpnService service = vpnClient.service;
                if (service != null) {
                    // The proxy rethrows binder failures unchecked, so a RemoteException still
                    // lands in the empty catch below and leaves the answer null.
                    answer = service.testConnection();
                }
            } catch (RemoteException e) {
            }
        } catch (Throwable th) {
            Log.w("MainActivity", app.support.ErrorMessages.describeError("testConnection failed", th));
        }
        // A null result can mean an unbound service, a binder failure or a logged error, and the
        // caller cannot tell these apart.
        return answer;
    }
}
