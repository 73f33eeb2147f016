package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.util.Log;

import com.quavirex.neon_wg_client.update.PackageReplacedReceiver;
import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;

import org.json.JSONObject;

import app.update.UpdateNotifier;

/**
 * Decides what an update found waiting behind the marker.
 *
 * <p>If the marker names a tunnel that was connected and the OS still
 * grants VPN consent, the last session is started again without the
 * user touching anything. When consent is gone, there is no session to
 * replay or the start is refused, a notification offers the reconnect
 * instead. The marker is not deleted here.
 */
public abstract class UpdateReplacedRecovery {

    private static final String TAG = "UpdateReplaced";

    private static final String MARKER_FILE = "update_resume.json";

    /**
     * Every early return leaves the marker file in place; only a fresh, well-formed marker with a
     * tunnel id reaches the VPN checks.
     */
    public static void recoverAfterUpdate(Context context, Instant now) {
        File markerDir = context.getFilesDir();
        JSONObject marker;
        try {
            File file = new File(markerDir, MARKER_FILE);
            if (!file.isFile()) {
                Log.i(TAG, "no update marker");
                return;
            }
            marker = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
        } catch (Throwable e) {
            Log.w(TAG, ErrorMessages.describeError("the update marker is unreadable", e));
            return;
        }

        Object tunnelId;
        // isNull is also true for a missing key, so an absent tunnel_id and a JSON null both mean
        // no tunnel was up.
        if (marker.isNull("tunnel_id")) {
            tunnelId = "";
        } else {
            tunnelId = marker.opt("tunnel_id");
        }
        Object atValue = marker.opt("at");
        String at = atValue instanceof String ? (String) atValue : null;
        Instant instant = null;
        if (at != null) {
            try {
                // The timestamp must carry an offset; a string without one fails here and the
                // marker then counts as damaged.
                instant = OffsetDateTime.parse(at).toInstant();
            } catch (RuntimeException e) {
                instant = null;
            }
        }
        Object toBuild = marker.opt("to_build");
        // from_build only has to be a string and may be empty; to_build must be non-empty.
        boolean shapeIsValid = tunnelId instanceof String
                && marker.opt("from_build") instanceof String
                && toBuild instanceof String
                && ((String) toBuild).length() != 0
                && instant != null;
        if (!shapeIsValid) {
            Log.w(TAG, "the update marker is damaged");
            return;
        }
        // A timestamp in the future or older than markerMaxAge is stale; one exactly
        // markerMaxAge old still counts as fresh.
        if (instant.isAfter(now)
                || Duration.between(instant, now).compareTo(PackageReplacedReceiver.markerMaxAge) > 0) {
            Log.i(TAG, "the update marker is out of date");
            return;
        }

        if (((String) tunnelId).length() == 0) {
            Log.i(TAG, "no tunnel was up when the update started");
            return;
        }
        // Without the VPN grant only the notification can offer the reconnect.
        if (VpnService.prepare(context) != null) {
            Log.i(TAG, "VPN consent is gone: the notification offers the reconnect");
            UpdateNotifier.postUpdateNotification(context);
            return;
        }
        Object session = app.vpn.support.ConfigParser.readLastRequest(markerDir, false);
        if (session == null) {
            Log.i(TAG, "no session to replay: the notification offers the reconnect");
            UpdateNotifier.postUpdateNotification(context);
            return;
        }
        // A refused start falls back to the same notification as the other failure paths.
        try {
            context.startForegroundService(
                    new Intent(context, NeonVpnService.class)
                            .setAction("com.quavirex.neon_wg_client.vpn.RECONNECT_LAST")
                            .putExtra("com.quavirex.neon_wg_client.vpn.AFTER_UPDATE", true));
            Log.i(TAG, "the VPN is coming back");
        } catch (Exception e) {
            Log.w(TAG, ErrorMessages.describeError("the VPN start was refused", e));
            UpdateNotifier.postUpdateNotification(context);
        }
    }
}
