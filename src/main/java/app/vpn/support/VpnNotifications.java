package app.vpn.support;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.quavirex.neon_wg_client.MainActivity;
import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.presence.IntentPair;
import app.presence.StatusNotice;

public abstract class VpnNotifications {

    public static Notification createStatusNotification(NeonVpnService service,
                                                        String contentText,
                                                        StatusNotice words,
                                                        IntentPair intents) {
        // On Android 8 and later, this id must match a registered channel or the notification is
        // not shown.
        c0.b_2 builder = new c0.b_2(service, "vpn_status_v2");
        builder.r.icon = 2131165302;
        builder.e = c0.b_2.c("NeonTunnel");
        builder.f = c0.b_2.c(contentText);
        builder.d(2); // FLAG_ONGOING_EVENT
        builder.d(8); // FLAG_ONLY_ALERT_ONCE
        builder.m = "service";
        builder.g = intents.contentIntent;
        builder.a(0, words.tileError, intents.actionIntent);
        return builder.b();
    }

    public static Notification createAutoNotification(NeonVpnService service,
                                                      String title, String message,
                                                      String actionText) {
        c0.b_2 builder = new c0.b_2(service, "auto_v1");
        builder.r.icon = 2131165302;
        builder.e = c0.b_2.c(title);
        // A null message leaves the notification without content text.
        if (message != null)
            builder.f = c0.b_2.c(message);

        Intent mainIntent = new Intent(service, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
        builder.g = PendingIntent.getActivity(service, 0, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Request code 8 keeps this PendingIntent apart from the server notification's identical
        // RECOVER intent, which uses code 7. Under FLAG_UPDATE_CURRENT a shared code would make
        // both the same PendingIntent.
        PendingIntent cancelPi = PendingIntent.getService(service, 8,
                new Intent(service, NeonVpnService.class)
                        .setAction("com.quavirex.neon_wg_client.vpn.RECOVER"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.a(0, actionText, cancelPi);
        // The notification is dismissed when tapped.
        builder.d(0x10); // FLAG_AUTO_CANCEL
        builder.d(8);    // FLAG_ONLY_ALERT_ONCE
        return builder.b();
    }

    public static Notification createServerNotification(NeonVpnService service,
                                                        String title,
                                                        String text,
                                                        String launchActionText,
                                                        String disconnectActionText) {
        // Request code 6 keeps this apart from the auto notification's identical MainActivity
        // intent, which uses code 0.
        PendingIntent mainPi = PendingIntent.getActivity(service, 6,
                new Intent(service, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        c0.b_2 builder = new c0.b_2(service, "server_v1");
        builder.r.icon = 2131165302;
        builder.e = c0.b_2.c(title);
        builder.f = c0.b_2.c(text);

        builder.g = mainPi;
        // Tapping the notification and the launch action share one PendingIntent.
        builder.a(0, launchActionText, mainPi);
        // A null disconnect text leaves only the launch action.
        if (disconnectActionText != null) {
            PendingIntent disconnectPi = PendingIntent.getService(service, 7,
                    new Intent(service, NeonVpnService.class)
                            .setAction("com.quavirex.neon_wg_client.vpn.RECOVER"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.a(0, disconnectActionText, disconnectPi);
        }
        builder.d(8); // FLAG_ONLY_ALERT_ONCE
        return builder.b();
    }

    public static String formatBytes(long bytes) {
        // Values under 1 MB are truncated, so 1536 gives "1 KB", while 1572864 gives "1.5 MB".
        // String.format uses the default locale, so the separator may be a comma. Negative input
        // stays in the bytes branch.
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return (bytes / 1024) + " KB";
        if (bytes < 1024 * 1024 * 1024)
            return String.format("%.1f MB", bytes / (1024.0 * 1024));
        return String.format("%.2f GB", bytes / (1024.0 * 1024 * 1024));
    }

    public static String formatBytesPerSecond(long bytes) {
        if (bytes < 1024) return bytes + " B/s";
        if (bytes < 1024 * 1024) return (bytes / 1024) + " KB/s";
        // There is no GB tier, so 2147483648 gives "2048.0 MB/s".
        return String.format("%.1f MB/s", bytes / (1024.0 * 1024));
    }
}
