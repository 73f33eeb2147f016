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
    public static void writeTileState(Context context, String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "tunnelName");
        try {
            JSONObject json = new JSONObject().put("state", str).put("tunnelName", str2).put("pid", Process.myPid());
            // Writing a temp file and then moving it atomically means readers never see a
            // half-written state file.
            File file = new File(context.getFilesDir(), "vpn_tile_state.json.tmp");
            String jSONObject = json.toString();
            Intrinsics.checkNotNullExpressionValue(jSONObject, "toString(...)");
            kotlin.io.FilesKt.writeText(file, jSONObject, Charsets.UTF_8);
            Files.move(file.toPath(), new File(context.getFilesDir(), "vpn_tile_state.json").toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (Throwable th) {
            // Failures inside the try, including a missing atomic move, are logged and dropped
            // rather than rethrown.
            Log.w("NeonTunnelTile", ErrorMessages.describeError("publishState failed", th));
        }
    }
}
