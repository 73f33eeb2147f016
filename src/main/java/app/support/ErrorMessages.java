package app.support;

import com.quavirex.neon_wg_client.vpn.NeonVpnException;

import common.StringFormats;

/**
 * Describes an exception by its simple class name and, for a
 * {@link NeonVpnException}, its kind in brackets. The exception's
 * message is never included.
 */
public abstract class ErrorMessages {

    public static final String describeError(String what, Throwable t) {
        NeonVpnException vpnException = t instanceof NeonVpnException ? (NeonVpnException) t : null;
        String kind = vpnException != null ? StringFormats.enclose("[", vpnException.kind, "]") : null;
        if (kind == null) {
            kind = "";
        }
        // Example: "the marker is unreadable" with an IOException gives "the marker is unreadable:
        // IOException". t must not be null.
        return what + ": " + t.getClass().getSimpleName() + kind;
    }
}
