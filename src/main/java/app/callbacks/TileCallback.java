package app.callbacks;

import com.quavirex.neon_wg_client.NeonTunnelTile;

/**
 * Posted by the tile's state-file observers to the tile's main handler (kind 13): refreshes the
 * tile on the main thread.
 */
public final class TileCallback implements Runnable {

    public final int kind;
    public final NeonTunnelTile tile;

    public TileCallback(int kind, NeonTunnelTile tile) {
        this.kind = kind;
        this.tile = tile;
    }

    @Override
    public final void run() {
        tile.refreshTile();
    }
}
