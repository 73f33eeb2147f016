/*
 * Drives the channel jobs through FlutterHost. A call sends a method name with its arguments and
 * gives the reply back as text: "success <value>", "error <code> <message>" or "notImplemented".
 * sentToDart lists the calls the native side made to Dart. Each test gets a fresh host whose
 * launch intent carries tileToggle, as the tile's launch intent does. The jobs read and write
 * files in the app's files directory, which the write and read helpers seed and check so a test
 * fixes what is on disk before a call.
 */
package com.quavirex.neon_wg_client;

import static com.quavirex.neon_wg_client.FlutterHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Uri;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel jobs that run in the app process, called as the Dart side calls them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
    /**
     * JUnit builds a new instance for each test, so every test starts a fresh activity. The
     * tileToggle extra is why tileToggleReachesDartAtStartAndLater sees a toggle without sending
     * one.
     */
    private final FlutterHost host = new FlutterHost(new Intent(Intent.ACTION_MAIN).putExtra("tileToggle", true));
    private final File files = host.app.getFilesDir();


    /**
     * Creates the parent directories first, so nested paths such as diagnostics/net-journal.jsonl
     * can be seeded.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A plain-text ACTION_SEND share; the import queue takes its EXTRA_TEXT.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void importsWaitUntilTakenOnceThenGoStraightToDart() {
        host.controller.newIntent(share("vless://first"));
        host.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sub.example/x")));
        // Same extra but an image type: it is not queued, since the next assertion lists only the
        // first two payloads.
        host.controller.newIntent(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_TEXT, "not text"));
        // Both payloads queued before Dart took any come back in arrival order, the VIEW intent as
        // its data URL.
        assertEquals("success [vless://first, https://sub.example/x]", host.call("takePendingImport", null));
        // Taking drains the queue, so a second take is empty.
        assertEquals("success []", host.call("takePendingImport", null));
        // After the first take the queue counts as ready, so this share is sent to Dart at once
        // instead of waiting.
        host.controller.newIntent(share("later"));
        assertTrue(host.sentToDart().contains(MainActivity.METHOD_CHANNEL + " invokeMethod importPayload later"));
    }

    @Test
    public void tileToggleReachesDartAtStartAndLater() {
        // The call Dart receives for a toggle, with null arguments.
        String toggle = MainActivity.METHOD_CHANNEL + " invokeMethod tileToggle null";
        assertTrue(host.sentToDart().contains(toggle));
        // A later intent carrying the extra, as when the tile opens the app again.
        host.controller.newIntent(new Intent().putExtra("tileToggle", true));
        assertTrue(host.sentToDart().contains(toggle));
    }

    @Test
    public void settingsScreensOpenAndBatteryOptFailsWhenNothingResolves() {
        // The job answers true once the settings activity has been started.
        assertEquals("success true", host.call("openNotificationSettings", null));
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(host.app).getNextStartedActivity().getAction());
        // Answers null on success; the started intent names this package in a package: URI.
        assertEquals("success null", host.call("requestIgnoreBatteryOptimizations", null));
        assertEquals("package:" + host.app.getPackageName(), shadowOf(host.app).getNextStartedActivity().getDataString());
        // From here startActivity throws when no activity resolves. The battery job then answers
        // an error with code BatteryOpt, and the notification job answers false.
        shadowOf(host.app).checkActivities(true);
        assertTrue(host.call("requestIgnoreBatteryOptimizations", null).startsWith("error BatteryOpt "));
        assertEquals("success false", host.call("openNotificationSettings", null));
    }

    @Test
    public void notificationsEnabledFollowsTheAppAndTheServerChannel() {
        NotificationManager manager = host.app.getSystemService(NotificationManager.class);
        assertEquals("success true", host.call("notificationsEnabled", null));
        // A server_v1 channel at IMPORTANCE_NONE turns the answer false even while app
        // notifications stay on.
        manager.createNotificationChannel(new NotificationChannel("server_v1", "Server", NotificationManager.IMPORTANCE_NONE));
        assertEquals("success false", host.call("notificationsEnabled", null));
        manager.deleteNotificationChannel("server_v1");
        // With that channel gone, turning off the app's notifications also gives false.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("success false", host.call("notificationsEnabled", null));
    }

    @Test
    public void perAppRoutingIsSavedAndReadBack() {
        // With nothing saved, the answer is mode 0 and no packages.
        assertEquals("success {\"mode\":0,\"packages\":[]}", host.call("getPerAppRouting", null));
        // Mode 7 comes back as 2. The empty name and this app's own package are dropped, leaving
        // org.a and org.b in their order.
        assertEquals("success null", host.call("setPerAppRouting",
                args("mode", 7, "packages", Arrays.asList("org.a", "", host.app.getPackageName(), "org.b"))));
        assertEquals("success {\"mode\":2,\"packages\":[\"org.a\",\"org.b\"]}", host.call("getPerAppRouting", null));
    }

    @Test
    public void installedAppsListUserAppsAndRoutedSystemApps() {
        install("org.user", 0);
        install("org.system.hidden", ApplicationInfo.FLAG_SYSTEM);
        install("org.system.routed", ApplicationInfo.FLAG_SYSTEM);
        // Routing a system app gets it listed, while the other system app stays hidden.
        host.call("setPerAppRouting", args("mode", 1, "packages", Arrays.asList("org.system.routed")));
        String apps = host.call("listInstalledApps", null);
        // The installed package has no label, and its appName equals its package name.
        assertTrue(apps, apps.contains("{\"packageName\":\"org.user\",\"appName\":\"org.user\",\"isSystem\":false}"));
        assertTrue(apps, apps.contains("\"org.system.routed\""));
        assertFalse(apps, apps.contains("org.system.hidden"));
        // This app itself is left out of the list.
        assertFalse(apps, apps.contains("\"" + host.app.getPackageName() + "\""));
    }

    /**
     * Registers a package with the shadow PackageManager; the flags decide whether it is reported
     * as a system app.
     */
    private void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    @Test
    public void batteryAdviceIsMarkedSeen() {
        // The status text ends with the adviceSeen flag, which is false until marked.
        assertTrue(host.call("batteryOptimizationStatus", null).endsWith("adviceSeen=false}"));
        assertEquals("success null", host.call("markBatteryAdviceSeen", null));
        assertTrue(host.call("batteryOptimizationStatus", null).endsWith("adviceSeen=true}"));
    }

    @Test
    public void noticeTextsAreWrittenWhereTheServiceReadsThem() throws Exception {
        // Pairs each job with the file in the files directory where its JSON must land.
        String[][] jobs = {{"setStatusNotice", "status_notice.json"}, {"setAutoNotice", "auto_notice.json"},
                {"setServerNotice", "server_notice.json"}};
        for (String[] job : jobs) {
            String json = "{\"title\":\"" + job[0] + "\"}";
            // The json argument is written verbatim, so the file's text equals it.
            assertEquals("success null", host.call(job[0], args("json", json)));
            assertEquals(json, read(new File(files, job[1])));
        }
    }

    @Test
    public void tunnelNameAndLastSessionTunnelId() throws Exception {
        // There is no last_start_request.json yet, so there is no tunnel id.
        assertEquals("success null", host.call("lastSessionTunnelId", null));
        assertEquals("success null", host.call("setCurrentTunnelName", args("id", "t-42", "name", "Home")));
        // The id goes to the activity's lastPayload, while the name goes to
        // current_tunnel_name.txt.
        assertEquals("t-42", host.activity.lastPayload);
        assertEquals("Home", read(new File(files, "current_tunnel_name.txt")));
        // The id is read back from the tunnelId field of the saved start request.
        write(new File(files, "last_start_request.json"), "{\"tunnelId\":\"t-7\"}");
        assertEquals("success t-7", host.call("lastSessionTunnelId", null));
    }

    @Test
    public void regionSignalsAndNetworkDns() throws Exception {
        // The signals include the default time zone's ID after tz=.
        assertTrue(host.call("regionSignals", null).contains("tz=" + TimeZone.getDefault().getID()));
        ConnectivityManager connectivity = host.app.getSystemService(ConnectivityManager.class);
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, 53}));
        // Gives the active network one DNS server; networkDns answers with the servers of the
        // active network's link properties.
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), properties);
        assertEquals("success [192.0.2.53]", host.call("networkDns", null));
    }

    @Test
    public void journalAndRecoveryMarkerAreTakenOnce() throws Exception {
        // Two records around a blank line: the blank line is skipped, not returned as an empty
        // entry.
        write(new File(files, "diagnostics/net-journal.jsonl"), "{\"a\":1}\n\n{\"b\":2}\n");
        assertEquals("success [{\"a\":1}, {\"b\":2}]", host.call("takeNetJournal", null));
        // Taking consumes the journal, so the second take is empty.
        assertEquals("success []", host.call("takeNetJournal", null));
        write(new File(files, "server_recovery.json"), "{\"outcome\":\"none\"}");
        assertEquals("success {\"outcome\":\"none\"}", host.call("takeRecoveryMarker", null));
        // The marker is also taken only once; afterwards the answer is null.
        assertEquals("success null", host.call("takeRecoveryMarker", null));
    }

    @Test
    public void missingArgumentsAndFailedCallsStillAnswer() {
        // Without its arguments the job still answers, with code error and a null message.
        assertEquals("error error null", host.call("testProxyDelay", args()));
        // no session: the tester gives null, which the body cannot answer as a String
        assertEquals("error Internal NullPointerException", host.call("testSubscriptionDelays", args("targets", "[]")));
    }
}
