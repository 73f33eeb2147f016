/*
 * Same event handling as the File-based tile observer, but built from a path string: matching
 * events for vpn_tile_state.json are posted to the tile's handler.
 */
package app.bridge2;

import android.os.FileObserver;

import com.quavirex.neon_wg_client.NeonTunnelTile;

import app.bridge.DispatchRunnable;

public final class TilePathObserver extends FileObserver {
	public final NeonTunnelTile tile;

	public TilePathObserver( NeonTunnelTile tileInstance, String path ) {
		// The mask covers MODIFY, CLOSE_WRITE, MOVED_TO and CREATE.
		super( path, 2 | 8 | 128 | 256 );
		this.tile = tileInstance;
	}

	@Override
	public final void onEvent( int event, String path ) {
		int stateCode = NeonTunnelTile.STATE_CODE;
		if ( X2.g_2.a( path, "vpn_tile_state.json" ) ) {
			NeonTunnelTile tile = this.tile;
			tile.handler.post( new DispatchRunnable( 13, tile ) );
		}
	}
}
