/*
 * Posts one update-available notification that opens the main activity when tapped and removes
 * itself after an hour. The single static method first checks that a notification service exists
 * and that the app's notifications are on. It then makes sure the channel exists, builds the
 * notification and posts it under a fixed id, so a repeat post replaces the earlier one rather
 * than adding a second.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.support.ErrorMessages;

import com.quavirex.neon_wg_client.MainActivity;
import com.quavirex.neon_wg_client.R;

import java.util.concurrent.TimeUnit;

public abstract class UpdateNotifier {
    public static final int $stable;
    public static final long timeoutMillis;

    static {
        $stable = 0;
        TimeUnit minutes = TimeUnit.MINUTES;
        // Sixty minutes gives 3,600,000 milliseconds, which is used as the notification's timeout.
        timeoutMillis = minutes.toMillis(60L);
    }

    public static void postUpdateNotification(Context context) {
        try {
            NotificationManager systemService = context.getSystemService(NotificationManager.class);
            if (systemService == null) {
                return;
            }
            // When the user has turned the app's notifications off, the method logs the reason and
            // returns, and the caller gets no signal either way.
            if (!systemService.areNotificationsEnabled()) {
                Log.i("UpdateNotification", "not posted: the app's notifications are off");
                return;
            }
            // Creating a channel that already exists keeps the existing channel.
            systemService.createNotificationChannel(new NotificationChannel("update_v1", context.getString(R.string.update_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, "update_v1");
            notificationBuilder.setSmallIcon(R.drawable.ic_tile);
            notificationBuilder.setContentTitle(context.getString(R.string.update_available_title));
            // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent with this request code
            // and replaces its extras. The reorder flag brings a running MainActivity to the front
            // instead of starting another.
            PendingIntent activity = PendingIntent.getActivity(context, 2, new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
            notificationBuilder.setContentIntent(activity);
            // Auto-cancel dismisses the notification once it is tapped, and the timeout removes it
            // unattended after timeoutMillis.
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setTimeoutAfter(timeoutMillis);
            Notification notificationBuild = notificationBuilder.build();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(notificationBuild, "build(...)");
            systemService.notify(51967, notificationBuild);
            Log.i("UpdateNotification", "posted");
        } catch (SecurityException e) {
            Log.w("UpdateNotification", ErrorMessages.describeError("not posted", e));
        }
    }
}
