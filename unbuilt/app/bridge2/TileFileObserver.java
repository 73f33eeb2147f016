/*
 * On each event whose path matches vpn_tile_state.json, posts work to the tile's handler rather
 * than running it on the observer's own thread.
 */
package app.bridge2;

import android.os.FileObserver;

import com.quavirex.neon_wg_client.NeonTunnelTile;

import app.bridge.DispatchRunnable;

import java.io.File;

public final class TileFileObserver extends FileObserver {
	public final NeonTunnelTile tile;

	public TileFileObserver( File file, NeonTunnelTile tileInstance ) {
		// 2, 8, 128 and 256 are FileObserver's MODIFY, CLOSE_WRITE, MOVED_TO and CREATE masks.
		super( file, 2 | 8 | 128 | 256 );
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
