package app.vpn;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;
import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import app.vpn.support.Q4;

/**
 * Returns the tunnelId from last_start_request.json. It returns null when the file is missing, the
 * id is empty, or reading fails.
 */
public final class LastRequestTunnelIdLoader extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;

    public LastRequestTunnelIdLoader(final MainActivity activity, final N2.d continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object e(final Object coroutineScope, final Object continuation) {
        final f3.x_2 scope = (f3.x_2) coroutineScope;
        return ((LastRequestTunnelIdLoader) g((N2.d) continuation, scope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(final N2.d continuation, final Object coroutineScope) {
        return new LastRequestTunnelIdLoader(activity, continuation);
    }

    @Override
    public final Object h(final Object result) {
        app.vpn.support.M_2.b(result);
        List retryDelaysMs = NeonVpnService.RETRY_DELAYS_MS;
        File filesDir = activity.getApplicationContext().getFilesDir();
        X2.g_2.d(filesDir, "getFilesDir(...)");
        try {
            File file = new File(filesDir, "last_start_request.json");
            if (file.exists()) {
                // optString defaults to "", which the check below turns into null.
                String tunnelId = new JSONObject(w1.i0.b(file, d3.a_2.a)).optString("tunnelId", "");
                if (tunnelId.length() != 0) {
                    return tunnelId;
                }
            }
            return null;
        } catch (Throwable th) {
            // Any read or parse failure is logged and yields null rather than an exception.
            Log.w("NeonVpn", Q4.a("lastRequestTunnelId failed", th));
            return null;
        }
    }

}
