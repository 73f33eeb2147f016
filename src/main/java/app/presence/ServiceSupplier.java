/*
 * Builds values and helper objects from the VPN service, one per kind, reached through invoke() as
 * a Kotlin Function0 or through the typed get(). Kinds 0 to 6 read live service fields or ask the
 * native core about recovery at the moment of the call. Kind 7 puts fresh suppliers of kinds 3 to
 * 6, a NetworkChangeHandler, a ServerRecoveryCoroutine and VpnTask kinds 3 and 4 into a
 * PresenceMonitor, so that monitor reads service state through these pieces each time it calls
 * them. Kinds 8 to 11 build notification intents and helpers backed by files in the app's files
 * directory. Each call constructs a new result; nothing is cached.
 */
package app.presence;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import android.os.SystemClock;

import com.quavirex.neon_wg_client.MainActivity;
import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.vpn.TunnelStartRequest;

import app.support.ErrorMessages;

import java.io.File;

import kotlin.jvm.functions.Function0;

/** Suppliers built around the VPN service, chosen by {@link #kind}. */
public final class ServiceSupplier<T> implements Function0 {
    public final int kind;
    public final NeonVpnService service;

    public ServiceSupplier(NeonVpnService neonVpnService, int i) {
        this.kind = i;
        this.service = neonVpnService;
    }

    /** invoke(), as the kind's type. */
    @SuppressWarnings("unchecked")
    public final T get() {
        // The cast is unchecked, so a T that does not fit the kind only fails where the caller
        // uses the value.
        return (T) invoke();
    }

    @Override
    public final Object invoke() {
        NeonVpnService service = this.service;
        switch (this.kind) {
            case 0:
            case 3: {
                // Kinds 0 and 3 return the same answer: whether the device is interactive.
                PowerManager pm = service.getSystemService(PowerManager.class);
                // without a power manager the screen counts as on
                return pm != null ? pm.isInteractive() : true;
            }
            case 1:
                // This is true unless the service has marked the network as down.
                return !service.networkDown;
            case 2:
                return service.autoNoticePosted;
            case 4: {
                TunnelStartRequest request = service.currentRequest;
                // A missing request or payload becomes the empty key. The empty key skips the
                // native call and yields false.
                String key = request != null ? request.payload : null;
                if (key == null) {
                    key = "";
                }
                boolean hasKit = false;
                if (key.length() > 0) {
                    boolean found;
                    try {
                        // A native failure is treated the same as having no kit.
                        found = service.nativeCore.nativeRecoveryHasKit(key);
                    } catch (Throwable th) {
                        Log.w("NeonVpn", ErrorMessages.describeError("server recovery: a native call threw", th));
                        found = false;
                    }
                    if (found) {
                        hasKit = true;
                    }
                }
                return hasKit;
            }
            case 5: {
                long repeatInterval;
                try {
                    NativeBridge nativeBridge = service.nativeCore;
                    TunnelStartRequest request = service.currentRequest;
                    String str = request != null ? request.payload : null;
                    // Unlike kind 4, an empty payload is still passed to the core here. If the
                    // call throws, the result is -1L.
                    repeatInterval = nativeBridge.nativeRecoveryNextRepeatMs(str != null ? str : "");
                } catch (Throwable th2) {
                    Log.w("NeonVpn", ErrorMessages.describeError("server recovery: a native call threw", th2));
                    repeatInterval = -1L;
                }
                return repeatInterval;
            }
            case 6:
                return service.sessionGeneration;
            case 7: {
                kotlinx.coroutines.CoroutineScope scope = service.watchScope;
                // The suppliers are only built here. Each one reads the service when the monitor
                // calls it, not at this point.
                ServiceSupplier screenOn = new ServiceSupplier(service, 3);
                ServiceSupplier hasKit = new ServiceSupplier(service, 4);
                NetworkChangeHandler admitDelay = new NetworkChangeHandler(service, 1);
                ServerRecoveryCoroutine runRecovery = new ServerRecoveryCoroutine(service, null);
                ServiceSupplier nextRepeat = new ServiceSupplier(service, 5);
                ServiceSupplier generation = new ServiceSupplier(service, 6);
                VpnTask recoveryResult = new VpnTask(3, service);
                VpnTask recoveryState = new VpnTask(4, service);
                return new PresenceMonitor(scope, screenOn, hasKit, admitDelay, runRecovery, nextRepeat, generation,
                        recoveryResult, recoveryState);
            }
            case 8: {
                Intent tap = new Intent(service, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity instance to the front instead
                // of stacking a new one.
                tap.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // With FLAG_UPDATE_CURRENT, a matching pending intent keeps its identity but takes
                // the new extras. Request codes 0 and 1 keep the two intents apart.
                PendingIntent openApp = PendingIntent.getActivity(service, 0, tap,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                PendingIntent disconnect = PendingIntent.getService(service, 1,
                        new Intent(service, NeonVpnService.class).setAction("com.quavirex.neon_wg_client.vpn.DISCONNECT"),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                return new IntentPair(openApp, disconnect);
            }
            case 9: {
                FileTextCache file = new FileTextCache(new File(service.getFilesDir(), "auto_notice.json"));
                DelegatingFunction read = new DelegatingFunction(0, file, FileTextCache.class, "read",
                        "read()Ljava/lang/String;", 0, 0);
                // elapsedRealtime counts from boot, including time asleep, and does not jump when
                // the wall clock is changed.
                Function0 clock = SystemClock::elapsedRealtime;
                return new ProxyGroupTracker(read, clock);
            }
            case 10:
                return new NoticeCache(new File(service.getFilesDir(), "status_notice.json"));
            default:
                // Kind 11, and any kind not listed above, returns the journal reporter.
                return new DaySwitchReporter(new File(service.getFilesDir(), "diagnostics/net-journal.jsonl"));
        }
    }
}
