/*
 * Task that reads last_start_request.json from the app's files directory and returns its tunnelId,
 * or null when the file is absent, the id is empty, or reading or parsing fails; e builds a fresh
 * copy for the continuation through g and runs h.
 */
package app.bridge2;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;
import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import app.support.ErrorMessages;

public final class LastRequestTunnelIdTask extends P2.h_2 implements W2.p_2 {
	public final MainActivity activity;

	public LastRequestTunnelIdTask( MainActivity activity, N2.d continuation ) {
		super( 2, continuation );
		this.activity = activity;
	}

	@Override
	public final Object e( Object obj, Object obj2 ) {
		f3.x_2 scope = (f3.x_2) obj;
		return ((LastRequestTunnelIdTask) g( (N2.d) obj2, scope )).h( J2.m_2.a );
	}

	@Override
	public final N2.d g( N2.d completion, Object obj ) {
		return new LastRequestTunnelIdTask( activity, completion );
	}

	@Override
	public final Object h( Object obj ) {
		File file;
		app.support.L_2.b( obj );
		List retryDelaysMs = NeonVpnService.RETRY_DELAYS_MS;
		File filesDir = activity.getApplicationContext().getFilesDir();
		X2.g_2.d( filesDir, "getFilesDir(...)" );
		try {
			File file2 = new File( filesDir, "last_start_request.json" );
			String str = null;
			// A missing file yields null without an exception or a log entry.
			if( !file2.exists() ) {
				file = null;
			} else {
				file = file2;
			}
			if( file != null ) {
				String str2 = new JSONObject( w1.h0.a( file, d3.a_2.a ) ).optString( "tunnelId", "" );
				// optString falls back to "" when tunnelId is absent, so absent and empty ids both
				// return null.
				if( str2.length() != 0 ) {
					str = str2;
				}
			}
			return str;
		} catch( Throwable th ) {
			Log.w( "NeonVpn", ErrorMessages.describeError( "lastRequestTunnelId failed", th ) );
			return null;
		}
	}
}
