/*
 * Drives a NeonVpnService built by Robolectric through start commands, binder calls, network
 * callbacks and main-looper time, then checks its state, notifications, files and log lines. Each
 * test gets a fresh service and a loopback server socket named near, and config builds a PROXY
 * group that picks near, far on port 1, or both. Commands go through the controller with rising
 * start ids and then idle the main looper. Work that runs off that looper is awaited by polling in
 * real time with waitFor. tearDown stops the service and closes the socket after each test.
 */
package com.quavirex.neon_wg_client.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.vpn.INeonVpnService;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The service's own jobs, driven by intents, network callbacks and the stand-in core's answers. */
@RunWith(RobolectricTestRunner.class)
public class NeonVpnServiceJobsTest {
    /**
     * Prefix shared by the service's intent actions and by the AFTER_UPDATE extra.
     */
    private static final String ACTION = "com.quavirex.neon_wg_client.vpn.";
    /**
     * create() runs onCreate once per test instance; the fields below all read from this created
     * service.
     */
    private final ServiceController<NeonVpnService> controller = Robolectric.buildService(NeonVpnService.class).create();
    private final NeonVpnService service = controller.get();
    private final File files = service.getFilesDir();
    private final NotificationManager notifications = service.getSystemService(NotificationManager.class);
    /**
     * Port 0 lets the system pick a free port. The socket is listening, so TCP connects to near
     * succeed even though no test ever calls accept.
     */
    private final ServerSocket near = openServer();
    private final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * Incremented before each startCommand, so every command carries a new id.
     */
    private int startId;

    @After
    public void tearDown() throws Exception {
        // Stops whatever session the test left running before its server socket goes away.
        service.stop("", null);
        near.close();
    }

    private static ServerSocket openServer() {
        try {
            return new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            // Field initialisers cannot throw checked exceptions, so the failure is wrapped.
            throw new IllegalStateException(e);
        }
    }

    private String config(String pick) {
        // For example, config("far") makes far, on port 1, the only member of PROXY; the tests
        // treat that port as one that does not answer.
        return "proxies:\n  - {name: near, type: ss, server: " + loopback + ", port: " + near.getLocalPort() + "}\n"
                + "  - {name: far, type: ss, server: " + loopback + ", port: 1}\n"
                + "proxy-groups:\n  - {name: PROXY, type: select, proxies: [" + pick + "]}\n";
    }

    private void write(String name, String text) throws Exception {
        File file = new File(files, name);
        // mkdirs lets names with a directory part, such as the diagnostics journal, be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        File file = new File(files, name);
        // Returns null rather than throwing when the file is absent, which is what waitFor polls
        // for.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private void saveRequest(String config, String... bypass) throws Exception {
        // Writes the request that RECONNECT_LAST replays: tunnel id t-1, an empty preset wrapper
        // and the given packages to bypass.
        write("last_start_request.json", new JSONObject().put("configYaml", config).put("presetWrapperYaml", "")
                .put("bypassPackages", new JSONArray(Arrays.asList(bypass))).put("tunnelId", "t-1").toString());
    }

    private void command(String action, boolean afterUpdate) {
        Intent intent = new Intent(service, NeonVpnService.class).setAction(ACTION + action);
        if (afterUpdate) {
            intent.putExtra(ACTION + "AFTER_UPDATE", true);
        }
        // Delivers the intent as the system would call onStartCommand; idling the looper then runs
        // what the command posted.
        controller.withIntent(intent).startCommand(0, ++startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect(String... bypass) throws Exception {
        saveRequest(config("near, far"), bypass);
        command("RECONNECT_LAST", false);
        // A successful start ends in state 2, the same state the channel tests read back after a
        // start.
        assertEquals(2, service.state);
    }

    private void pass(long ms) {
        // Advances the main looper's clock, running the delayed posts that fall due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Polls every 20 ms in real time. At the deadline it returns quietly, so the assertion
        // that follows reports the failure.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private CharSequence text(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // Text of the notification posted under id, or null if none is posted.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void reconnectLastStartsTheSavedRequestUnderTheStatusNoticesWords() throws Exception {
        // The connected entry supplies the live notification's wording in place of the service's
        // own.
        write("status_notice.json", "{\"connected\":\"Verbunden\",\"up\":\"no placeholder\"}");
        connect();
        // 51966 is the id the live session notification is read under throughout these tests.
        assertEquals("Verbunden", text(51966).toString());
        assertNotNull(service.sessionId);
    }

    @Test
    public void reconnectLastWithNothingSavedStopsAndAfterAnUpdateSaysSo() {
        // With afterUpdate set and nothing saved, the service stops itself and posts under id
        // 51967.
        command("RECONNECT_LAST", true);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNotNull(shadowOf(notifications).getNotification(51967));
        assertEquals(0, service.state);
    }

    @Test
    public void afterAnUpdateTheProbeStopsASessionThatPassesNoTraffic() throws Exception {
        // Only far is in PROXY, so no probe after the update gets through.
        saveRequest(config("far"));
        command("RECONNECT_LAST", true);
        assertEquals(2, service.state);
        // 30 s, then four probes of PROXY 2, 4 and 8 s apart; the lost-connection notice comes last
        waitFor(() -> shadowOf(notifications).getNotification(51967) != null, 60_000);
        assertNotNull(shadowOf(notifications).getNotification(51967));
        assertEquals(4, service.state);
        assertEquals("no traffic after the update", service.stateMessage);
    }

    @Test
    public void liveNotificationShowsRatesAndItsDisconnectActionStops() throws Exception {
        connect();
        // Writes 2048 bytes into the established interface, so the next rate update has traffic to
        // show.
        ShadowVpnServiceBuilder.lastEstablished().device.write(new byte[2048]);
        pass(6000);
        String live = text(51966).toString();
        assertTrue(live, live.startsWith("\u2191 ") && live.contains(" \u00b7 \u2193 "));
        Notification notification = shadowOf(notifications).getNotification(51966);
        // The action's PendingIntent keeps the intent it wraps; sending that intent through the
        // controller takes the place of a tap.
        Intent disconnect = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(ACTION + "DISCONNECT", disconnect.getAction());
        controller.withIntent(disconnect).startCommand(0, ++startId);
        assertEquals(0, service.state);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void perAppRoutingGivesTheBuilderItsAppsAndHonoursBypass() throws Exception {
        PackageInfo routed = new PackageInfo();
        routed.packageName = "org.routed";
        shadowOf(service.getPackageManager()).installPackage(routed);
        // mode 1 names org.gone, which is never installed, so only org.routed reaches the
        // builder's allowed list.
        write("per_app_routing.json", "{\"mode\":1,\"packages\":[\"org.routed\",\"org.gone\"]}");
        connect();
        assertEquals(Collections.singletonList("org.routed"), ShadowVpnServiceBuilder.lastEstablished().allowedApplications);

        write("per_app_routing.json", "{\"mode\":0,\"packages\":[]}");
        // In mode 0 the bypass list becomes the disallowed list, but the service's own package is
        // left out of it.
        connect("org.routed", service.getPackageName());
        assertEquals(Collections.singletonList("org.routed"), ShadowVpnServiceBuilder.lastEstablished().disallowedApplications);
    }

    @Test
    public void networkChangeIsJournaledAndToldToTheCore() throws Exception {
        connect();
        ConnectivityManager connectivity = service.getSystemService(ConnectivityManager.class);
        // The first registered callback is called directly, rather than by changing a real
        // network.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        Network wifi = ShadowNetwork.newInstance(101);
        Network cellular = ShadowNetwork.newInstance(102);
        NetworkCapabilities wifiCaps = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifiCaps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        NetworkCapabilities cellularCaps = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellularCaps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // The manager is also told each network's capabilities, for code that reads them back by
        // network.
        shadowOf(connectivity).setNetworkCapabilities(wifi, wifiCaps);
        shadowOf(connectivity).setNetworkCapabilities(cellular, cellularCaps);

        callback.onCapabilitiesChanged(wifi, wifiCaps);
        // Looper time passes after each change, so any delayed handling of it runs before the next
        // change.
        pass(800);
        callback.onCapabilitiesChanged(cellular, cellularCaps);
        pass(800);
        // Polled in real time, as the journal may appear only after work done off the main looper.
        waitFor(() -> read("diagnostics/net-journal.jsonl") != null, 2000);
        // The first journal line records the switch from wifi to mobile, in the order the two
        // callbacks came.
        assertTrue(read("diagnostics/net-journal.jsonl").startsWith("{\"t\":\"switch\",\"from\":\"wifi\",\"to\":\"mobile\""));
        // the core was told: its log lines reach the service
        String session = "session " + service.sessionHandle + ": ";
        // Both expected lines carry this session's handle in their prefix, so they came from this
        // session.
        assertTrue(service.logLines.getLines().contains(session + "network " + cellular.getNetworkHandle()));
        assertTrue(service.logLines.getLines().contains(session + "LAN class 2"));
    }

    @Test
    public void serverWatchPostsTheServerNoticeWhileTheServerIsDownAndClearsIt() throws Exception {
        // no recovery kit: no recovery runs, and the notice keeps the watch's own words
        ((INeonVpnService) service.onBind(new Intent(service, NeonVpnService.class))).setRecoveryKit("");
        // far is listed first; the watch is then expected to find that traffic is not getting
        // through.
        saveRequest(config("far, near"));
        command("RECONNECT_LAST", false);
        // the watch's first check is a minute after it starts, whenever its thread gets to start it
        waitFor(() -> { pass(1000); return text(51969) != null; }, 20_000);
        assertEquals("Traffic is not getting through the VPN.", text(51969).toString());

        // Switches PROXY to the answering server through the native call, so a later check gets
        // through.
        NeonVpnNative.instance.nativeSelectProxy(service.sessionHandle, "PROXY", "near");
        // Looper time moves 31 s on, and then in 100 ms steps until the notice is cancelled.
        pass(31_000);
        waitFor(() -> { pass(100); return text(51969) == null; }, 20_000);
        assertNull(text(51969));
    }

    @Test
    public void recoverReconnectsToTheServerTheRecoveryDraws() throws Exception {
        saveRequest(config("far"));
        command("RECONNECT_LAST", false);
        String before = service.sessionId;
        // A kit whose config has a PROXY group with near only, the server that answers.
        String kit = new JSONObject().put("subscriptionId", "s-1").put("configYaml", config("near")).toString();
        ((INeonVpnService) service.onBind(new Intent(service, NeonVpnService.class))).setRecoveryKit(kit);
        // PROXY's server does not answer: the recovery draws the kit's server
        command("RECOVER", false);
        // Recovery runs off the main looper, so the test waits in real time for a new session id
        // in state 2.
        waitFor(() -> !before.equals(service.sessionId) && service.state == 2, 5000);
        assertNotEquals(before, service.sessionId);
        assertEquals(2, service.state);
        // the new session runs the kit's config, whose PROXY group has near only
        assertEquals(config("near"), service.currentRequest.config);
    }

    @Test
    public void revokeStopsWithItsReason() throws Exception {
        connect();
        // Called directly, as the system calls it when the VPN's consent is taken away.
        service.onRevoke();
        assertEquals(4, service.state);
        assertEquals("VPN turned off by Android or another VPN app", service.stateMessage);
    }

    @Test
    public void livenessTickTearsDownWithTheCoresErrorWhenTheTunGoesAway() throws Exception {
        connect();
        // Closing the device end leaves the service's side of the TUN with no other side.
        ShadowVpnServiceBuilder.lastEstablished().device.close();
        // A real-time pause lets threads reading the TUN see the close before looper time moves
        // on.
        Thread.sleep(100);
        // 3.5 s of looper time, in which a liveness tick is expected to run and tear the session
        // down.
        pass(3500);
        assertEquals(4, service.state);
        assertEquals("the TUN descriptor was closed by the other side", service.stateMessage);
    }
}
