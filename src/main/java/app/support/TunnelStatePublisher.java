/*
 * Publishes the tunnel state as a small JSON object holding state, tunnelName and the current
 * process ID in the app's files directory. The JSON is written to a .tmp sibling first and then
 * moved over vpn_tile_state.json with an atomic replace. As a result, a reader finds either the
 * previous complete file or the new complete one.
 */
package app.support;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class TunnelStatePublisher {
    public static void writeTileState(Context context, String state, String tunnelName) {
        // A null tunnelName throws here, before the try, so it reaches the caller instead of being
        // logged.
        Intrinsics.checkNotNullParameter(tunnelName, "tunnelName");
        try {
            JSONObject json = new JSONObject().put("state", state).put("tunnelName", tunnelName).put("pid", Process.myPid());
            File file = new File(context.getFilesDir(), "vpn_tile_state.json.tmp");
            kotlin.io.FilesKt.writeText(file, json.toString(), Charsets.UTF_8);
            Files.move(file.toPath(), new File(context.getFilesDir(), "vpn_tile_state.json").toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Throwable th) {
            // A failure in building, writing or moving the file is only logged, and the caller
            // gets no sign that the state was not published.
            Log.w("NeonTunnelTile", ErrorMessages.describeError("publishState failed", th));
        }
    }
}
