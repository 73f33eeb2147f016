/*
 * Runs a Quick Settings tile that mirrors the tunnel state stored in vpn_tile_state.json under
 * filesDir and toggles the tunnel. readState parses the state, the tunnel name and an optional
 * pid, and reports an active state as DISCONNECTED when the VPN process is not running.
 * refreshTile turns that into tile state, label and subtitle, taking subtitles from a lazily
 * loaded NoticeCache. While the tile is listening, a FileObserver watches filesDir; it is stopped
 * and mainHandler is cleared on stop and on destroy. onClick stops a running tunnel, reconnects
 * the last one if consent and a saved request exist, or opens MainActivity.
 */
package com.quavirex.neon_wg_client;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.vpn.TileStateJournalObserver;
import app.vpn.TileStateUriObserver;

import app.presence.NoticeCache;
import app.presence.StatusNotice;

import support.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONObject;

import app.vpn.support.ConfigParser;
import app.support.ErrorMessages;
import app.support.TunnelStatePublisher;
import util.LaunchIntents;

public final class NeonTunnelTile extends TileService {

    public static final int INITIAL_STATE = 0;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy, so status_notice.json is opened only when a subtitle is first needed.
     */
    public final Lazy subtitles = LazyKt.lazy(() -> new NoticeCache(new File(getApplicationContext().getFilesDir(), "status_notice.json")));

    public FileObserver stateObserver;

    /**
     * Called by NeonVpnService on every state change; the tile's observer picks the file up.
     */
    public static void publishState(Context context, String state, String tunnelName) {
        TunnelStatePublisher.writeTileState(context, state, tunnelName);
    }

    /**
     * Sets state and subtitle at once without reading the state file; the label is always
     * "NeonTunnel" here, and the subtitle is applied only on API 29 and above, where Tile supports
     * it.
     */
    public final void applyTileState(int tileState, String subtitle) {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        tile.setState(tileState);
        tile.setLabel("NeonTunnel");
        if (Build.VERSION.SDK_INT >= 29) {
            tile.setSubtitle(subtitle);
        }
        tile.updateTile();
    }

    public final Pair<String, String> readState() {
        try {
            File file = new File(getApplicationContext().getFilesDir(), "vpn_tile_state.json");
            if (!file.exists()) {
                // A missing file, and any failure below such as malformed JSON, both report
                // DISCONNECTED with an empty name.
                return new Pair<>("DISCONNECTED", "");
            }
            JSONObject json = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
            String state = json.optString("state", "DISCONNECTED");
            String tunnelName = json.optString("tunnelName", "");
            Integer internalPid;
            if (json.has("pid")) {
                internalPid = json.optInt("pid");
            } else {
                internalPid = null;
            }
            Set aliveVpnPids = findVpnPids();
            // An active state is stale when the VPN process is no longer running.
            boolean active = state.equals("CONNECTING") || state.equals("CONNECTED") || state.equals("DISCONNECTING");
            // With a recorded pid, that exact pid must be running: CONNECTED with pid 1234 and
            // running VPN pids {5678} gives DISCONNECTED. Without a pid, any running VPN process
            // counts. ERROR and DISCONNECTED pass through unchanged.
            boolean alive = internalPid == null ? !aliveVpnPids.isEmpty() : aliveVpnPids.contains(internalPid);
            String effectiveState = active && !alive ? "DISCONNECTED" : state;
            return new Pair<>(effectiveState, tunnelName);
        } catch (Throwable th) {
            return new Pair<>("DISCONNECTED", "");
        }
    }

    public final void refreshTile() {
        Tile tile = getQsTile();
        if (tile == null) {
            return;
        }
        // Reads the state fresh on each refresh, so a stale active state is downgraded here too.
        Pair<String, String> state = readState();
        String str = state.getFirst();
        String tunnelName = state.getSecond();
        // CONNECTING already shows as active. The
        // tunnel name replaces the label only when it is non-empty and the tile is active.
        tile.setState(Intrinsics.areEqual(str, "CONNECTED") ? Tile.STATE_ACTIVE : Intrinsics.areEqual(str, "CONNECTING") ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE);
        tile.setLabel(tunnelName.length() > 0 && tile.getState() == Tile.STATE_ACTIVE ? tunnelName : "NeonTunnel");
        if (Build.VERSION.SDK_INT >= 29) {
            StatusNotice n = ((NoticeCache) subtitles.getValue()).current();
            String str2;
            switch (str) {
                case "CONNECTED":
                    str2 = n.connected;
                    break;
                case "DISCONNECTING":
                    str2 = n.disconnecting;
                    break;
                case "CONNECTING":
                    str2 = n.connecting;
                    break;
                case "ERROR":
                    str2 = n.error;
                    break;
                // Any unrecognized state string falls back to the disconnected subtitle.
                default:
                    str2 = n.disconnected;
                    break;
            }
            tile.setSubtitle(str2);
        }
        tile.updateTile();
    }

    public final Set findVpnPids() {
        String processName;
        try {
            // The process name is taken from the service's manifest entry; if that lookup throws,
            // the package name plus ":vpn" is used instead.
            processName = getPackageManager().getServiceInfo(new ComponentName(this, NeonVpnService.class), 0).processName;
        } catch (Throwable th) {
            processName = StringUtil.concat(getPackageName(), ":vpn");
        }
        ActivityManager systemService = getSystemService(ActivityManager.class);
        if (systemService == null) {
            return SetsKt.emptySet();
        }
        Iterable runningAppProcesses = systemService.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as no processes and so an empty
        // set.
        Iterable iterable = runningAppProcesses == null ? CollectionsKt.emptyList() : runningAppProcesses;
        ArrayList matching = new ArrayList<>();
        for (Object next : iterable) {
            if (Intrinsics.areEqual(((ActivityManager.RunningAppProcessInfo) next).processName, processName)) {
                matching.add(next);
            }
        }
        ArrayList pids = new ArrayList<>(matching.size());
        int i = 0;
        int size = matching.size();
        while (i < size) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) matching.get(i);
            i++;
            pids.add(Integer.valueOf(info.pid));
        }
        // Returned as a set, so readState's membership checks ignore duplicate entries.
        return CollectionsKt.toSet(pids);
    }

    @Override
    public final void onStartListening() {
        super.onStartListening();
        // Refreshed first so the tile is correct before any file change arrives.
        refreshTile();
        FileObserver fileObserver = this.stateObserver;
        if (fileObserver != null) {
            // The previous observer is stopped so two watchers never run at once.
            fileObserver.stopWatching();
        }
        this.stateObserver = null;
        this.mainHandler.removeCallbacksAndMessages(null);
        // API 29 added the File-based FileObserver constructor; older releases use the path-string
        // observer.
        FileObserver fileObserver2 = Build.VERSION.SDK_INT >= 29 ? new TileStateJournalObserver(getApplicationContext().getFilesDir(), this) : new TileStateUriObserver(this, getApplicationContext().getFilesDir().getPath());
        fileObserver2.startWatching();
        this.stateObserver = fileObserver2;
    }

    @Override
    public final void onStopListening() {
        FileObserver fileObserver = this.stateObserver;
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
        this.stateObserver = null;
        // Teardown matches onStartListening: stop the observer, then drop anything pending on
        // mainHandler.
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onStopListening();
    }

    @Override
    public final void onDestroy() {
        FileObserver fileObserver = this.stateObserver;
        if (fileObserver != null) {
            fileObserver.stopWatching();
        }
        this.stateObserver = null;
        this.mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onClick() {
        super.onClick();
        String state = readState().getFirst();
        // Only CONNECTED and CONNECTING count as running for a click; DISCONNECTING, ERROR and
        // DISCONNECTED all go to the connect branch.
        if (Intrinsics.areEqual(state, "CONNECTED") || Intrinsics.areEqual(state, "CONNECTING")) {
            try {
                Intent intent = new Intent(this, NeonVpnService.class).setAction("com.quavirex.neon_wg_client.vpn.DISCONNECT");
                startService(intent);
                // The tile is set inactive right away, before the service writes its new state. If
                // startService throws, the failure is logged and the tile is left unchanged.
                applyTileState(Tile.STATE_INACTIVE, ((NoticeCache) subtitles.getValue()).current().disconnected);
            } catch (Throwable th) {
                Log.w("NeonTunnelTile", ErrorMessages.describeError("stopService failed", th));
            }
        } else {
            // VpnService.prepare returns null only when VPN consent is already granted, and a
            // saved last request must exist too before the tunnel is restarted without opening the
            // UI.
            if (VpnService.prepare(this) == null) {
                File filesDir = getApplicationContext().getFilesDir();
                if (ConfigParser.readLastRequest(filesDir, false) != null) {
                    Intent intent = new Intent(this, NeonVpnService.class).setAction("com.quavirex.neon_wg_client.vpn.RECONNECT_LAST");
                    startForegroundService(intent);
                    // Shown as connecting before the service reports, and return skips the
                    // activity launch below.
                    applyTileState(Tile.STATE_ACTIVE, ((NoticeCache) subtitles.getValue()).current().connecting);
                    return;
                }
            }
            // From API 34, startActivityAndCollapse needs a PendingIntent.
            if (Build.VERSION.SDK_INT >= 34) {
                PendingIntent activity = PendingIntent.getActivity(this, 5, LaunchIntents.forMainActivity(this), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(activity);
            } else {
                startActivityAndCollapse(LaunchIntents.forMainActivity(this));
            }
            // The tile is marked active with the connecting subtitle even though only the activity
            // was opened; the next state file change or refresh corrects it.
            applyTileState(Tile.STATE_ACTIVE, ((NoticeCache) subtitles.getValue()).current().connecting);
            return;
        }
    }
}
