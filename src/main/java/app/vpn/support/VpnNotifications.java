/*
 * Builds the three notifications the VPN service shows and formats byte counts as short text. Each
 * builder method uses the NeonVpnService it is given as its context, picks its own channel id and
 * returns a built Notification without posting it. The auto and server notifications both carry an
 * action that sends the RECOVER action back to NeonVpnService, and both can bring MainActivity to
 * the front. formatBytes and formatBytesPerSecond are pure helpers with no shared state.
 */
package app.vpn.support;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.quavirex.neon_wg_client.MainActivity;
import com.quavirex.neon_wg_client.R;
import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.presence.IntentPair;
import app.presence.StatusNotice;

public abstract class VpnNotifications {

    /**
     * Ongoing status notification: the body tap and the single action both come from the caller's
     * IntentPair, so this method creates no PendingIntent itself, and the action label comes from
     * words.disconnect.
     */
    public static Notification createStatusNotification(NeonVpnService service,
                                                        String contentText,
                                                        StatusNotice words,
                                                        IntentPair intents) {
        // The channel id must match a channel registered with the system, or Android 8.0 and later
        // will not show the notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "vpn_status_v2");
        builder.setSmallIcon(R.drawable.ic_tile);
        builder.setContentTitle("NeonTunnel");
        builder.setContentText(contentText);
        builder.setOngoing(true); // FLAG_ONGOING_EVENT
        builder.setOnlyAlertOnce(true); // FLAG_ONLY_ALERT_ONCE
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        builder.setContentIntent(intents.openApp);
        builder.addAction(0, words.disconnect, intents.disconnect);
        return builder.build();
    }

    /**
     * Dismissible notification whose title is always set; a null message leaves the text line
     * unset.
     */
    public static Notification createAutoNotification(NeonVpnService service,
                                                      String title, String message,
                                                      String actionText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "auto_v1");
        builder.setSmallIcon(R.drawable.ic_tile);
        builder.setContentTitle(title);
        if (message != null)
            builder.setContentText(message);

        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
        // new one.
        Intent mainIntent = new Intent(service, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        builder.setContentIntent(PendingIntent.getActivity(service, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Request codes keep these PendingIntents apart: MainActivity uses 0 here and 6 in
        // createServerNotification, and RECOVER uses 8 here and 7 there, so FLAG_UPDATE_CURRENT
        // does not overwrite the other notification's intent. One of FLAG_IMMUTABLE or
        // FLAG_MUTABLE is required when targeting Android 12 and later.
        PendingIntent recoverPi = PendingIntent.getService(service, 8,
                new Intent(service, NeonVpnService.class)
                        .setAction("com.quavirex.neon_wg_client.vpn.RECOVER"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, actionText, recoverPi);
        // Auto-cancel reacts only to a tap on the body; tapping the recover action leaves the
        // notification shown.
        builder.setAutoCancel(true); // FLAG_AUTO_CANCEL
        builder.setOnlyAlertOnce(true);    // FLAG_ONLY_ALERT_ONCE
        return builder.build();
    }

    public static Notification createServerNotification(NeonVpnService service,
                                                        String title,
                                                        String text,
                                                        String launchActionText,
                                                        String recoverActionText) {
        // mainPi serves as both the body tap and the launch action, so both open MainActivity the
        // same way.
        PendingIntent mainPi = PendingIntent.getActivity(service, 6,
                new Intent(service, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "server_v1");
        builder.setSmallIcon(R.drawable.ic_tile);
        builder.setContentTitle(title);
        builder.setContentText(text);

        builder.setContentIntent(mainPi);
        builder.addAction(0, launchActionText, mainPi);
        // A null recover text leaves only the launch action.
        if (recoverActionText != null) {
            PendingIntent recoverPi = PendingIntent.getService(service, 7,
                    new Intent(service, NeonVpnService.class)
                            .setAction("com.quavirex.neon_wg_client.vpn.RECOVER"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(0, recoverActionText, recoverPi);
        }
        builder.setOnlyAlertOnce(true); // FLAG_ONLY_ALERT_ONCE
        return builder.build();
    }

    /**
     * Uses 1024-based units. KB is truncated by integer division, so 1536 gives "1 KB"; MB and GB
     * are rounded, so 1572864 gives "1.5 MB". Negative input falls into the first branch, so -5
     * gives "-5 B".
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return (bytes / 1024) + " KB";
        // 1024 * 1024 * 1024 is 1073741824 and still fits in an int, so the comparison does not
        // overflow. String.format uses the default locale, so the decimal mark may be a comma.
        if (bytes < 1024 * 1024 * 1024)
            return String.format("%.1f MB", bytes / (1024.0 * 1024));
        return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    /**
     * Same tiers as formatBytes but with no GB step, so 2147483648 bytes per second gives "2048.0
     * MB/s".
     */
    public static String formatBytesPerSecond(long bytes) {
        if (bytes < 1024) return bytes + " B/s";
        if (bytes < 1024 * 1024) return (bytes / 1024) + " KB/s";
        return String.format("%.1f MB/s", bytes / (1024.0 * 1024));
    }
}
