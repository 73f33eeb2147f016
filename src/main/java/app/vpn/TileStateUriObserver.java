/*
 * Event handling matches the File-based observer, but the watched path is passed as a String to
 * FileObserver's String constructor, which is deprecated on newer Android.
 */
package app.vpn;

import android.os.FileObserver;

import com.quavirex.neon_wg_client.NeonTunnelTile;

import app.callbacks.TileCallback;

public final class TileStateUriObserver extends FileObserver {

    public final NeonTunnelTile tile;

    public TileStateUriObserver(NeonTunnelTile neonTunnelTile, String str) {
        super(str, FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE);
        this.tile = neonTunnelTile;
    }

    @Override // android.os.FileObserver
    public final void onEvent(int i, String str) {
        // Matching is on the bare file name relative to the watched path, so that path must be the
        // directory holding vpn_tile_state.json.
        if (kotlin.jvm.internal.Intrinsics.areEqual(str, "vpn_tile_state.json")) {
            NeonTunnelTile neonTunnelTile = this.tile;
            neonTunnelTile.mainHandler.post(new TileCallback(13, neonTunnelTile));
        }
    }
}
