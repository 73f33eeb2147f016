/*
 * Drives NeonTunnelTile as Quick Settings would. bindTile binds it with a proxy IQSService that
 * records the PendingIntents passed to startActivity, and the tests make their calls through the
 * returned IQSTileService. Tile state comes from publishState and from files in the files
 * directory. An active state is shown only when ActivityManager lists a :vpn process with this
 * test's pid. After each call the main looper is idled, because the tile posts its work there.
 */
package com.quavirex.neon_wg_client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.service.quicksettings.IQSService;
import android.service.quicksettings.IQSTileService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class NeonTunnelTileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the tile asked Quick Settings to launch. */
    private final List<PendingIntent> launched = new ArrayList<>();
    /**
     * Set by bindTile; each test binds once.
     */
    private NeonTunnelTile tile;

    /** Binds the tile the way SystemUI does: with its IQSService binder and a tile token. */
    private IQSTileService bindTile() {
        // One binder stands for the QS service. attachInterface below lets the tile's asInterface
        // get the proxy itself rather than a remote stub.
        Binder qsBinder = new Binder();
        IQSService qs = (IQSService) Proxy.newProxyInstance(IQSService.class.getClassLoader(),
                new Class<?>[] {IQSService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startActivity")) {
                        // The second argument of startActivity is the PendingIntent the tile asked
                        // to launch.
                        launched.add((PendingIntent) args[1]);
                    }
                    // asBinder must give the binder above; every boolean query answers false and
                    // every other call answers null.
                    return method.getName().equals("asBinder") ? qsBinder
                            : method.getReturnType() == boolean.class ? (Object) false : null;
                });
        qsBinder.attachInterface(qs, IQSService.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder(TileService.EXTRA_SERVICE, qsBinder);
        // A fresh binder serves as this tile's token.
        extras.putBinder(TileService.EXTRA_TOKEN, new Binder());
        Intent bind = new Intent(TileService.ACTION_QS_TILE).putExtras(extras);
        tile = Robolectric.buildService(NeonTunnelTile.class, bind).create().get();
        // onBind returns the tile service's binder, and the test's calls go through it.
        return IQSTileService.Stub.asInterface(tile.onBind(bind));
    }

    private void vpnProcessRuns(int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // The tile finds the process by this name. A pid other than this process's makes it count
        // as dead, as activeStateOfADeadVpnProcessShowsDisconnected shows.
        info.processName = app.getPackageName() + ":vpn";
        info.pid = pid;
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(app.getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle() {
        // Runs the tasks the tile posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listeningShowsWhatTheServicePublishedAndFollowsTheFile() throws Exception {
        // Subtitle words for each state; the tile shows the one matching the published state.
        write("status_notice.json", "{\"connected\":\"Verbunden\",\"connecting\":\"Verbinde\u2026\"}");
        vpnProcessRuns(Process.myPid());
        // Published before binding, so the first listen already finds it.
        NeonTunnelTile.publishState(app, "CONNECTED", "Home");
        IQSTileService qsTile = bindTile();

        qsTile.onStartListening();
        idle();
        Tile shown = tile.getQsTile();
        assertEquals(Tile.STATE_ACTIVE, shown.getState());
        assertEquals("Home", shown.getLabel());
        assertEquals("Verbunden", shown.getSubtitle());

        // A later publish reaches the listening tile through its file observer.
        NeonTunnelTile.publishState(app, "CONNECTING", "Work");
        // The file observer reports off the main thread. The loop therefore waits up to 100 × 50
        // ms = 5 s, idling the looper each round until the label changes.
        for (int i = 0; i < 100 && !"Work".contentEquals(shown.getLabel()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("Work", shown.getLabel());
        assertEquals("Verbinde\u2026", shown.getSubtitle());
    }

    @Test
    public void activeStateOfADeadVpnProcessShowsDisconnected() throws Exception {
        NeonTunnelTile.publishState(app, "CONNECTED", "Home");
        // A :vpn process exists but with another pid, so the published CONNECTED is not shown.
        vpnProcessRuns(Process.myPid() + 1);
        IQSTileService qsTile = bindTile();

        qsTile.onStartListening();
        idle();
        Tile shown = tile.getQsTile();
        assertEquals(Tile.STATE_INACTIVE, shown.getState());
        // With no status_notice.json, the tile shows its own name and Disconnected.
        assertEquals("NeonTunnel", shown.getLabel());
        assertEquals("Disconnected", shown.getSubtitle());
    }

    @Test
    public void clickOpensTheAppThenReconnectsThenDisconnects() throws Exception {
        IQSTileService qsTile = bindTile();

        // No VPN consent: the app opens, asked to toggle.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        // The non-null prepare intent set above means there is no consent yet.
        qsTile.onClick(new Binder());
        idle();
        // The tile launched MainActivity through the proxy's startActivity.
        Intent opened = shadowOf(launched.get(0)).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("tileToggle", false));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Without consent, no service is started.
        assertNull(shadowOf(app).getNextStartedService());

        // Consent and a replayable last request: the service reconnects without the UI.
        ShadowVpnService.setPrepareResult(null);
        // A saved start request that the service can replay.
        write("last_start_request.json", "{\"configYaml\":\"mode: rule\\n\",\"tunnelId\":\"t1\"}");
        qsTile.onClick(new Binder());
        idle();
        Intent reconnect = shadowOf(app).getNextStartedService();
        assertEquals(NeonVpnService.class.getName(), reconnect.getComponent().getClassName());
        assertEquals("com.quavirex.neon_wg_client.vpn.RECONNECT_LAST", reconnect.getAction());

        // Connected: the click disconnects.
        vpnProcessRuns(Process.myPid());
        NeonTunnelTile.publishState(app, "CONNECTED", "Home");
        qsTile.onClick(new Binder());
        idle();
        // With a live :vpn process and CONNECTED published, the click asks the service to
        // disconnect.
        assertEquals("com.quavirex.neon_wg_client.vpn.DISCONNECT", shadowOf(app).getNextStartedService().getAction());
        // Only the first click launched an activity; the later clicks went to the service.
        assertEquals(1, launched.size());
    }
}
