/*
 * Runs one of three one-shot native probes against the session handle fixed at construction;
 * branch picks which. Branch 0 is a download check mapped to TrafficVerdict, branch 1 a delay
 * probe on PROXY reduced to a Boolean, and any other branch a reachability verdict mapped to
 * NoticeCategory or null. invoke builds a fresh instance with the new continuation and the same
 * service and handle, then runs invokeSuspend at once, and no branch suspends. Each native call
 * catches Throwable and logs it, falling back to UNMEASURED, false or null, so the caller gets a
 * value instead of an exception.
 */
package app.presence;

import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.vpn.TunnelStartRequest;

import app.support.ErrorMessages;

public final class ServerWatchCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {

    // 0 = download check, 1 = proxy probe, other = network verdict
    public final int branch;
    public final NeonVpnService service;
    public final long handle;


    public ServerWatchCoroutine(NeonVpnService neonVpnService, long handle, kotlin.coroutines.Continuation continuation, int branch) {
        super(1, continuation);
        this.branch = branch;
        this.service = neonVpnService;
        this.handle = handle;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.branch) {
            case 0:
                // Any branch other than 0 or 1 is rebuilt as 2, and invokeSuspend sends that to
                // its default case.
                return new ServerWatchCoroutine(this.service, this.handle, (kotlin.coroutines.Continuation) obj, 0).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return new ServerWatchCoroutine(this.service, this.handle, (kotlin.coroutines.Continuation) obj, 1).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return new ServerWatchCoroutine(this.service, this.handle, (kotlin.coroutines.Continuation) obj, 2).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        boolean z;
        switch (this.branch) {
            case 0:
                app.vpn.support.ResultUtils.throwOnFailure(obj);

                String str = null;


                NeonVpnService neonVpnService = this.service;
                NativeBridge nativeBridge = neonVpnService.nativeCore;
                long j = this.handle;

                // The payload is read from the service's current request when this branch runs,
                // not when the instance was built; a missing one becomes the empty string.
                TunnelStartRequest tunnelStartRequest = neonVpnService.currentRequest;

                if (tunnelStartRequest != null) {
                    str = tunnelStartRequest.payload;
                }

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nativeBridge, "native");

                TrafficVerdict downloadResult;
                try {
                    if (str == null) {
                        str = "";
                    }

                    // The third argument is true when the payload starts with "auto-", and the
                    // match is case-sensitive.
                    int code = nativeBridge.nativeDownloadCheck(j, str, kotlin.text.StringsKt.startsWith(str, "auto-", false));
                    // The codes map as follows: -2 OFF, 0 PASSED, 1 CUT, 2 MOVED, 3 CUT_SILENT, 4
                    // MOVED_SILENT. Any other code, for example 5 or -1, gives UNMEASURED.
                    downloadResult = code != -2
                            ? code != 0
                            ? code != 1
                            ? code != 2
                            ? code != 3
                            ? code != 4 ? TrafficVerdict.UNMEASURED : TrafficVerdict.MOVED_SILENT : TrafficVerdict.CUT_SILENT
                            : TrafficVerdict.MOVED : TrafficVerdict.CUT : TrafficVerdict.PASSED : TrafficVerdict.OFF;
                } catch (Throwable th) {

                    Log.w("NeonVpn", ErrorMessages.describeError("server watch: the download check threw", th));

                    downloadResult = TrafficVerdict.UNMEASURED;
                }
                obj2 = downloadResult;
                break;
            case 1:
                app.vpn.support.ResultUtils.throwOnFailure(obj);

                NeonVpnService neonVpnService2 = this.service;
                long j2 = this.handle;


                try {

                    // Only -2 counts as unreachable, so -1 and any delay value give true; a throw
                    // gives false.
                    if (neonVpnService2.nativeCore.nativeTestProxyDelay(j2, "PROXY") != -2) {
                        z = true;
                    } else {
                        z = false;
                    }
                } catch (Throwable th2) {

                    Log.w("NeonVpn", ErrorMessages.describeError("server watch: the probe threw", th2));

                    z = false;
                }
                obj2 = Boolean.valueOf(z);
                break;
            default:
                app.vpn.support.ResultUtils.throwOnFailure(obj);

                NeonVpnService neonVpnService3 = this.service;
                long j3 = this.handle;

                NoticeCategory verdict = null;
                try {

                    // The codes map as follows: 0 SERVERS, 1 WHITELIST, 2 NO_INTERNET. Any other
                    // code, like a throw, leaves null, so the caller cannot tell those two cases
                    // apart.
                    int code = neonVpnService3.nativeCore.nativeReachVerdict(j3);

                    if (code == 0) {
                        verdict = NoticeCategory.SERVERS;
                    } else if (code == 1) {
                        verdict = NoticeCategory.WHITELIST;
                    } else if (code == 2) {
                        verdict = NoticeCategory.NO_INTERNET;
                    }
                } catch (Throwable th3) {

                    Log.w("NeonVpn", ErrorMessages.describeError("server watch: the network verdict threw", th3));
                }
                obj2 = verdict;
                break;
        }
        return obj2;
    }

}
