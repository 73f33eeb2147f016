/*
 * Checks, under Robolectric, what the app does when its own package is replaced and when the
 * installer reports a session status. Each test starts with VPN consent already given and a saved
 * start request on disk. A resume marker, written a chosen number of minutes ago, decides whether
 * a replace broadcast restarts NeonVpnService with the reconnect action, posts the notification
 * under id 51967 instead, or does nothing. The last test sends a pending-user-action status
 * straight to UpdateInstallStatusReceiver and expects the installer's confirmation activity to
 * start.
 */
package com.quavirex.neon_wg_client.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void consentGivenAndLastSessionReplayable() throws Exception {
        // A null prepare result makes VpnService.prepare report that no consent is needed, so the
        // reconnect path may start the service at once.
        ShadowVpnService.setPrepareResult(null);
        // Saved last start request, in the shape the service reads back; its tunnelId t1 is the
        // same as the marker's tunnel_id.
        write("last_start_request.json", "{\"configYaml\":\"mode: rule\\n\",\"tunnelId\":\"t1\"}");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(app.getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void markerWrittenMinutesAgo(long minutes) throws Exception {
        // The at field is OffsetDateTime's ISO-8601 text, so minutes sets the marker's age: 5 is
        // treated as fresh here and 61 as too old.
        write("update_resume.json", "{\"tunnel_id\":\"t1\",\"at\":\"" + OffsetDateTime.now().minusMinutes(minutes)
                + "\",\"from_build\":\"41\",\"to_build\":\"42\"}");
    }

    private void packageReplaced() {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before any
        // assertion looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No service start may follow, and no notification may be posted under id 51967.
     */
    private void assertNothingHappened() {
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(51967));
    }

    @Test
    public void freshMarkerBringsTheVpnBack() throws Exception {
        markerWrittenMinutesAgo(5);
        packageReplaced();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NeonVpnService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.quavirex.neon_wg_client.vpn.RECONNECT_LAST", started.getAction());
        assertTrue(started.getBooleanExtra("com.quavirex.neon_wg_client.vpn.AFTER_UPDATE", false));
    }

    @Test
    public void oldOrMissingMarkerDoesNothing() throws Exception {
        // First with no marker file at all, then with a 61-minute-old marker; both must leave no
        // trace.
        packageReplaced();
        assertNothingHappened();
        markerWrittenMinutesAgo(61);
        packageReplaced();
        assertNothingHappened();
    }

    @Test
    public void withoutVpnConsentTheUpdateNotificationOffersTheReconnect() throws Exception {
        // A non-null prepare result means consent is still needed, so the service must not be
        // started without the user.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        markerWrittenMinutesAgo(5);
        packageReplaced();
        assertNull(shadowOf(app).getNextStartedService());
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(51967));
    }

    @Test
    public void pendingUserActionStartsTheInstallerConfirmation() {
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // The explicit component reaches the receiver directly; the confirmation intent rides in
        // EXTRA_INTENT, where PackageInstaller puts it for this status.
        app.sendBroadcast(new Intent()
                .setComponent(new ComponentName(app, UpdateInstallStatusReceiver.class))
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(confirm.getAction(), started.getAction());
        // The start comes from a receiver, not an activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
