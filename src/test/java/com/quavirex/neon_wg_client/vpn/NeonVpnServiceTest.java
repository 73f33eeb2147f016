package com.quavirex.neon_wg_client.vpn;

import static com.quavirex.neon_wg_client.FlutterHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavirex.neon_wg_client.FlutterHost;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/** The VPN session jobs, called over the method channel as the Dart side calls them. */
@RunWith(RobolectricTestRunner.class)
public class NeonVpnServiceTest {
    private final FlutterHost host = new FlutterHost(new Intent(Intent.ACTION_MAIN));
    /** The "near" proxy's server; "far" names a port nothing listens on. */
    private final ServerSocket near = openServer();
    private final String loopback = InetAddress.getLoopbackAddress().getHostAddress();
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
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    /** The events Dart received so far, of the given kind. */
    private List<JSONObject> events(int kind) throws Exception {
        for (String sent : host.sentToDart()) {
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
        return host.call("prepareAndStart", args("configYaml", config, "bypassPackages", Arrays.asList()));
    }

    @Test
    public void prepareAndStartConnectsAfterConsentAndSavesTheRequest() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        String sessionId = start();
        assertTrue(sessionId, sessionId.startsWith("success "));
        assertEquals(Arrays.asList(1, 2), states());
        assertEquals(config, new JSONObject(new String(Files.readAllBytes(
                new File(host.app.getFilesDir(), "last_start_request.json").toPath()), StandardCharsets.UTF_8))
                .getString("configYaml"));
        assertEquals("success {state=2, errorMessage=}", host.call("currentState", null));
    }

    @Test
    public void deniedConsentAnswersPermission() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        host.grantConsent = false;
        assertTrue(start().startsWith("error Permission"));
        assertEquals(new ArrayList<Integer>(), states());
    }

    @Test
    public void stopDisconnectsAndCallsWithoutASessionGetTheServicesAnswers() throws Exception {
        start();
        assertEquals("success null", host.call("stop", null));
        host.pass(50);
        assertEquals(Arrays.asList(1, 2, 0), states());
        assertEquals("success {state=0, errorMessage=}", host.call("currentState", null));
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
        assertTrue(Long.parseLong(host.call("testProxyDelay", args("name", "near")).substring(8)) >= 0);
        assertEquals("success -2", host.call("testProxyDelay", args("name", "nowhere")));
        assertEquals("success null", host.call("selectProxy", args("group", "PROXY", "proxy", "far")));
        assertTrue(host.call("testConnection", null).contains("\"PROXY\":\"far\""));
        assertEquals("success -2", host.call("testProxyDelay", args("name", "PROXY")));
        assertTrue(Long.parseLong(host.call("testMemberDelay", args("name", "near")).substring(8)) >= 0);
        assertTrue(host.call("testSubscriptionDelays", args("targets", "[\"far\"]")).contains("{\"far\":-2}"));
        assertEquals("success [\"ads\"]", host.call("ruleProviderFailures", null));
    }

    @Test
    public void trafficEventsCarryGrowingCounts() throws Exception {
        start();
        assertEquals("success null", host.call("setConnectionsWanted", args("wanted", true)));
        long last = -1;
        for (int round = 0; round < 2; round++) {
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
        assertEquals("success true", host.call("autoSetOnly", args("key", "auto-1", "onlyJson", "[\"near\"]")));
        assertTrue(host.call("fetchPastTunnel", args("url", "https://sub.example/x")).contains("\"err\""));
        assertEquals("success null", host.call("setRecoveryKit", args("json", "{\"subscriptionId\":\"s-1\"}")));
        assertEquals("success null", host.call("requestRecovery", args("manual", true)));
        host.pass(500);
        List<String> recovery = new ArrayList<>();
        for (JSONObject event : events(7)) {
            recovery.add(new JSONObject(event.getString("json")).getString("state"));
        }
        assertEquals(Arrays.asList("refreshing", "idle"), recovery);
        assertTrue(host.call("takeRecoveryMarker", null).startsWith("success {"));
    }
}
