/*
 * Watches a directory given as a File for modify, close-write, moved-to and create events. When
 * the affected name is vpn_tile_state.json, it posts a TileCallback built with 13 to the tile's
 * main handler, so the work runs on the handler's thread rather than the observer's thread.
 */
package app.vpn;

import android.os.FileObserver;

import com.quavirex.neon_wg_client.NeonTunnelTile;

import java.io.File;

import app.callbacks.TileCallback;

public final class TileStateJournalObserver extends FileObserver {

    public final NeonTunnelTile tile;

    public TileStateJournalObserver(File file, NeonTunnelTile neonTunnelTile) {
        super(file, FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE);
        this.tile = neonTunnelTile;
    }

    @Override // android.os.FileObserver
    public final void onEvent(int i, String str) {
        // areEqual tolerates the null path FileObserver can deliver; events for any other file
        // name are ignored.
        if (kotlin.jvm.internal.Intrinsics.areEqual(str, "vpn_tile_state.json")) {
            NeonTunnelTile neonTunnelTile = this.tile;
            neonTunnelTile.mainHandler.post(new TileCallback(13, neonTunnelTile));
        }
    }
}
