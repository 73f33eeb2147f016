package vpn.support;

import android.net.VpnService;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/** Adds one package to the VPN builder: mode 0 puts it on the allowed list,
 * any other mode on the disallowed list. */
public final class PerAppRuleAdder implements Function1 {
    public final int mode;

    public final VpnService.Builder builder;

    public PerAppRuleAdder(VpnService.Builder builder, int mode) {
        this.mode = mode;
        this.builder = builder;
    }

    /**
     * The cast rejects a non-String element. Any exception from the builder leaves through
     * sneakyThrow with its original type.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            String packageName = (String) obj;
            switch (mode) {
                case 0 -> { // only these apps are tunneled
                    List list = NeonVpnService.RETRY_DELAYS_MS;

                    // A null package name throws here, before the builder is touched.
                    Intrinsics.checkNotNullParameter(packageName, "it");
                    builder.addAllowedApplication(packageName);
                    return Unit.INSTANCE;
                }
                default -> { // these apps bypass the tunnel
                    List list2 = NeonVpnService.RETRY_DELAYS_MS;

                    Intrinsics.checkNotNullParameter(packageName, "it");
                    builder.addDisallowedApplication(packageName);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            // A checked builder exception, such as a package that is not installed, reaches the
            // caller unwrapped and can still be caught by its own type.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (e.g. NameNotFoundException) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
