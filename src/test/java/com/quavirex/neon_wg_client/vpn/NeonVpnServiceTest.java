/*
 * Exercises NeonVpnService through FlutterHost, making method-channel calls as Dart does and
 * reading each reply as text such as "success -1" or "error Permission ...". Events the service
 * sends to Dart are cut out of the host's sent log, parsed as JSON and filtered by kind: kind 0
 * carries the state, 2 traffic counts, 5 and 6 auto-group status and alerts, and 7 recovery
 * states. Most tests start a session against a loopback socket named near and a closed port named
 * far and switch PROXY between them. They then let host or looper time pass until the expected
 * events, answers or notifications appear. tearDown stops the session over the channel and closes
 * the socket.
 */
package com.quavirex.neon_wg_client.vpn;

import static com.quavirex.neon_wg_client.FlutterHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.quavirex.neon_wg_client.FlutterHost;

import java.io.File;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/** The VPN session jobs, called over the method channel as the Dart side calls them. */
@RunWith(RobolectricTestRunner.class)
public class NeonVpnServiceTest {
    /**
     * Each test instance gets its own host, so sessions and events do not carry over between
     * tests.
     */
    private final FlutterHost host = new FlutterHost(new Intent(Intent.ACTION_MAIN));
    /** The "near" proxy's server; "far" names a port nothing listens on. */
    private final ServerSocket near = openServer();
    private final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
    /**
     * rule-providers lists ads with only a behavior, and ruleProviderFailures later reports it by
     * name.
     */
    private final String config = "proxies:\n"
            + "  - {name: near, type: ss, server: " + loopback + ", port: " + near.getLocalPort() + "}\n"
            + "  - {name: far, type: ss, server: " + loopback + ", port: " + closedPort() + "}\n"
            + "proxy-groups:\n"
            + "  - {name: PROXY, type: select, proxies: [near, far]}\n"
            + "rule-providers:\n"
            + "  ads: {behavior: domain}\n";
    private final List<JSONObject> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        host.call("stop", null);
        near.close();
    }

    private static ServerSocket openServer() {
        try {
            return new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int closedPort() {
        // try-with-resources closes the socket on return, so nothing listens on the returned port
        // unless a test binds it again, as the auto-group test does.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    /** The events Dart received so far, of the given kind. */
    private List<JSONObject> events(int kind) throws Exception {
        for (String sent : host.sentToDart()) {
            // A line holds the channel, then " event ", then the JSON. " event " is 7 characters,
            // so at + 7 lands on the opening brace. Error events, sent as "event error", do not
            // match.
            int at = sent.indexOf(" event {");
            if (at >= 0) {
                events.add(new JSONObject(sent.substring(at + 7)));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject event : events) {
            if (event.getInt("kind") == kind) {
                found.add(event);
            }
        }
        return found;
    }

    private List<Integer> states() throws Exception {
        List<Integer> states = new ArrayList<>();
        for (JSONObject event : events(0)) {
            states.add(event.getInt("state"));
        }
        return states;
    }

    private String start() {
        return start(config);
    }

    private String start(String config) {
        // Starts with an empty bypass list; the reply's text after "success " is the new session
        // id.
        return host.call("prepareAndStart", args("configYaml", config, "bypassPackages", Arrays.asList()));
    }

    /** A session under a tunnel id (recovery needs one) whose PROXY picks the server that does not answer. */
    private String startOnTheDeadServer() {
        host.call("setCurrentTunnelName", args("id", "t-9", "name", "Away"));
        // The session id is kept so a test can tell this session from the one recovery starts.
        String sessionId = start().substring("success ".length());
        // Switched after the start, so the session comes up first and only then points at the
        // server that does not answer.
        host.call("selectProxy", args("group", "PROXY", "proxy", "far"));
        return sessionId;
    }

    /** The states of the kind 7 (server recovery) events so far. */
    private List<String> recoveryStates() throws Exception {
        List<String> states = new ArrayList<>();
        for (JSONObject event : events(7)) {
            // Each kind 7 event holds its details as a JSON string, which is parsed a second time
            // to get the state.
            states.add(new JSONObject(event.getString("json")).getString("state"));
        }
        return states;
    }

    private Notification notice(int id) {
        return shadowOf(host.service.get().getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** Lets time pass until done holds, at most ms. */
    private void passUntil(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call() && System.currentTimeMillis() < end) {
            // Each round moves host time on by 50 ms while a real-time deadline bounds the loop;
            // at the deadline it returns without failing.
            host.pass(50);
        }
    }

    @Test
    public void prepareAndStartConnectsAfterConsentAndSavesTheRequest() throws Exception {
        // A non-null prepare result means consent must be asked for; here the host grants it,
        // while the next test refuses it with grantConsent.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        String sessionId = start();
        assertTrue(sessionId, sessionId.startsWith("success "));
        // Exactly two state events so far, 1 and then 2.
        assertEquals(Arrays.asList(1, 2), states());
        // The configYaml is saved as given, and that file is the request that RECONNECT_LAST
        // replays.
        assertEquals(config, new JSONObject(new String(Files.readAllBytes(
                new File(host.app.getFilesDir(), "last_start_request.json").toPath()), StandardCharsets.UTF_8))
                .getString("configYaml"));
        assertEquals("success {state=2, errorMessage=}", host.call("currentState", null));
    }

    @Test
    public void deniedConsentAnswersPermission() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        host.grantConsent = false;
        // With consent refused, the reply is an error starting with Permission and no state event
        // is sent.
        assertTrue(start().startsWith("error Permission"));
        assertEquals(new ArrayList<Integer>(), states());
    }

    @Test
    public void stopDisconnectsAndCallsWithoutASessionGetTheServicesAnswers() throws Exception {
        start();
        assertEquals("success null", host.call("stop", null));
        // 50 ms of host time lets the state 0 event through before the events are read.
        host.pass(50);
        assertEquals(Arrays.asList(1, 2, 0), states());
        assertEquals("success {state=0, errorMessage=}", host.call("currentState", null));
        // Once stopped there is no session, and a delay test answers -1.
        assertEquals("success -1", host.call("testProxyDelay", args("name", "near")));
    }

    @Test
    public void rehydrateFindsTheRunningSession() throws Exception {
        String sessionId = start().substring("success ".length());
        String session = host.call("rehydrate", null);
        assertTrue(session, session.contains(sessionId));
    }

    @Test
    public void proxyCallsAnswerFromTheCoreForTheConfigsNames() throws Exception {
        start();
        // substring(8) drops "success " (8 characters) before the delay is parsed; 0 or more is a
        // measured delay.
        assertTrue(Long.parseLong(host.call("testProxyDelay", args("name", "near")).substring(8)) >= 0);
        // -2 comes back for a name the config lacks and, once far is selected, for PROXY too,
        // whose pick does not answer.
        assertEquals("success -2", host.call("testProxyDelay", args("name", "nowhere")));
        assertEquals("success null", host.call("selectProxy", args("group", "PROXY", "proxy", "far")));
        assertTrue(host.call("testConnection", null).contains("\"PROXY\":\"far\""));
        assertEquals("success -2", host.call("testProxyDelay", args("name", "PROXY")));
        assertTrue(Long.parseLong(host.call("testMemberDelay", args("name", "near")).substring(8)) >= 0);
        // targets is a JSON array passed as text; the answer maps each name to its delay, here far
        // to -2.
        assertTrue(host.call("testSubscriptionDelays", args("targets", "[\"far\"]")).contains("{\"far\":-2}"));
        assertEquals("success [\"ads\"]", host.call("ruleProviderFailures", null));
    }

    @Test
    public void trafficEventsCarryGrowingCounts() throws Exception {
        start();
        assertEquals("success null", host.call("setConnectionsWanted", args("wanted", true)));
        long last = -1;
        for (int round = 0; round < 2; round++) {
            // 100 bytes per round and 1.2 s of host time each, so the newest kind 2 event's
            // txBytes reads 100 and then 200.
            ShadowVpnServiceBuilder.lastEstablished().device.write(new byte[100]);
            host.pass(1200);
            List<JSONObject> traffic = events(2);
            long tx = traffic.get(traffic.size() - 1).getLong("txBytes");
            assertTrue(tx > last);
            last = tx;
        }
        assertEquals(200, last);
    }

    @Test
    public void coreSettingsAndRecoveryGoThroughTheService() throws Exception {
        host.call("setCurrentTunnelName", args("id", "t-1", "name", "Home"));
        start();
        // autoSetOnly takes a group key and its members as a JSON array in text.
        assertEquals("success true", host.call("autoSetOnly", args("key", "auto-1", "onlyJson", "[\"near\"]")));
        // This fetch cannot succeed in the test, so the answer is JSON with an err field, not an
        // error reply.
        assertTrue(host.call("fetchPastTunnel", args("url", "https://sub.example/x")).contains("\"err\""));
        // The kit holds a subscription id only, with no config.
        assertEquals("success null", host.call("setRecoveryKit", args("json", "{\"subscriptionId\":\"s-1\"}")));
        assertEquals("success null", host.call("requestRecovery", args("manual", true)));
        host.pass(500);
        List<String> recovery = new ArrayList<>();
        for (JSONObject event : events(7)) {
            recovery.add(new JSONObject(event.getString("json")).getString("state"));
        }
        // The manual run's kind 7 states, in the order they were sent.
        assertEquals(Arrays.asList("refreshing", "idle"), recovery);
        assertTrue(host.call("takeRecoveryMarker", null).startsWith("success {"));
    }

    @Test
    public void fetchPastTunnelGetsTheUrlWithTheCallersHeaders() throws Exception {
        // Port 0 binds any free loopback port, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> asked = new ArrayList<>();
        server.createContext("/sub.txt", exchange -> {
            Headers headers = exchange.getRequestHeaders();
            // Adds one line per request, so asked records the three headers and also how many
            // requests came.
            asked.add(headers.getFirst("User-Agent") + " " + headers.getFirst("X-Hwid") + " " + headers.getFirst("X-Device-Os"));
            byte[] body = "vless://one\nvless://two".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            start();
            String url = "http://" + loopback + ":" + server.getAddress().getPort() + "/sub.txt";
            // The ua, hwid and os arguments are expected to arrive as User-Agent, X-Hwid and
            // X-Device-Os.
            String answer = host.call("fetchPastTunnel", args("url", url, "ua", "neon-test", "hwid", "hw-1", "os", "android"));
            JSONObject fetched = new JSONObject(answer.substring("success ".length()));
            assertEquals(200, fetched.getInt("status"));
            assertEquals("vless://one\nvless://two", fetched.getString("body"));
            // Exactly one request arrived, with each argument in its header.
            assertEquals(Arrays.asList("neon-test hw-1 android"), asked);
        } finally {
            server.stop(0);
        }
        // Once the server has stopped, a port with no listener gives an err containing "can't be
        // reached".
        String closed = host.call("fetchPastTunnel", args("url", "http://" + loopback + ":" + closedPort() + "/sub.txt"));
        assertTrue(closed, new JSONObject(closed.substring("success ".length())).getString("err").contains("can't be reached"));
    }

    @Test
    public void recoveryMovesADeadServersSessionToTheKitsServer() throws Exception {
        String before = startOnTheDeadServer();
        // The kit's one proxy, back, uses near's port, so the session recovery moves to has a
        // server that answers.
        JSONObject kit = new JSONObject().put("subscriptionId", "s-9")
                .put("configYaml", "proxies:\n  - {name: back, type: ss, server: " + loopback + ", port: " + near.getLocalPort() + "}\n");
        assertEquals("success null", host.call("setRecoveryKit", args("json", kit.toString())));
        assertEquals("success null", host.call("requestRecovery", args("manual", true)));
        // States 1, 2 from the first start, then 1, 2 again as recovery brings up the new session,
        // with no 0 between.
        passUntil(() -> states().size() >= 4, 5000);
        assertEquals(Arrays.asList(1, 2, 1, 2), states());
        String session = host.call("rehydrate", null);
        // The running session is no longer the one that was started on the dead server.
        assertTrue(session, session.startsWith("success") && !session.contains(before));
        assertEquals("success {state=2, errorMessage=}", host.call("currentState", null));
    }

    @Test
    public void recoveryWithoutAKitServerSaysNotAnsweringAndTheServerNoticeOffersAnotherRun() throws Exception {
        startOnTheDeadServer();
        // The kit has no config, so recovery has no server to move the session to.
        assertEquals("success null", host.call("setRecoveryKit", args("json", "{\"subscriptionId\":\"s-9\"}")));
        // the server watch finds the server down after its first minute
        passUntil(() -> {
            // Main-looper time also moves one second each round, for the server watch's delayed
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return notice(51969) != null;
        }, 20_000);
        assertEquals("success null", host.call("requestRecovery", args("manual", true)));
        // Waits until recovery reports notAnswering and the server notice carries two actions.
        passUntil(() -> recoveryStates().contains("notAnswering") && notice(51969).actions.length == 2, 5000);
        Notification.Action recover = notice(51969).actions[1];
        // Counted before the tap, so only the new run's states are compared.
        int runs = recoveryStates().size();
        // Sending the PendingIntent stands for the user tapping the action.
        recover.actionIntent.send();
        passUntil(() -> recoveryStates().size() >= runs + 2, 5000);
        assertEquals(Arrays.asList("refreshing", "notAnswering"), recoveryStates().subList(runs, runs + 2));
    }

    @Test
    public void autoGroupWithoutALiveMemberGetsItsNoticeUntilOneAnswers() throws Exception {
        // allDown becomes the notice's title and refresh the label of its first action.
        host.call("setAutoNotice", args("json", "{\"allDown\":\"No Auto server answers\",\"refresh\":\"Refresh\",\"channel\":\"Auto\"}"));
        int port = closedPort();
        // With neon-auto set, the PROXY group is keyed auto-PROXY in the kind 6 event; its only
        // member, a, sits on a closed port.
        start("neon-auto: true\nproxies:\n  - {name: a, type: ss, server: " + loopback + ", port: " + port + "}\n"
                + "proxy-groups:\n  - {name: PROXY, type: select, proxies: [a]}\n");
        passUntil(() -> !events(6).isEmpty(), 3000);
        // The first kind 5 event's JSON reports member a as down.
        assertEquals("down", new JSONObject(events(5).get(0).getString("json")).getJSONArray("groups").getJSONObject(0)
                .getJSONObject("neon").getJSONArray("members").getJSONObject(0).getString("status"));
        assertEquals("{\"key\":\"auto-PROXY\",\"event\":\"no-live\"}", events(6).get(0).getString("json"));
        // a minute without a live member
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Notification notice = notice(51968);
        assertEquals("No Auto server answers", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Refresh", notice.actions[0].title.toString());
        // Binding the same port makes member a answer; the socket stays open until the notice has
        // been cancelled.
        try (ServerSocket member = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            passUntil(() -> notice(51968) == null, 5000);
            assertNull(notice(51968));
        }
    }
}
