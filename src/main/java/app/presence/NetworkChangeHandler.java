/*
 * Mode 0 labels the new default network's transport and reports a switch between two known labels.
 * It then marks the connection monitor as changed, sets the network as the service's underlying
 * network, and finally informs the native session under the service's read lock. Every step logs
 * and swallows its own failure, so one failing step does not stop the next. Mode 1 returns the
 * native admit delay computed from the current request's payload.
 */
package app.presence;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.vpn.TunnelStartRequest;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.support.ErrorMessages;

/**
 * Callbacks for NeonVpnService: mode 0 handles a default-network change, mode 1 asks the
 * native core for the recovery admit delay, any other mode starts a session from a request.
 */
public final class NetworkChangeHandler implements kotlin.jvm.functions.Function1 {
	public final int mode;
	public final NeonVpnService service;

	public NetworkChangeHandler(NeonVpnService service, int mode) {
		this.mode = mode;
		this.service = service;
	}

	@Override
	public Object invoke(Object value) {
		Object result;
		switch (mode) {
			case 0: {
				NeonVpnService se = service;
				Network network = (Network) value;
				// This is set before anything else, so the flag reflects a lost network even if
				// later steps throw.
				se.networkDown = network == null;
				try {
					String type;
					if (network == null) {
						type = "none";
					} else {
						ConnectivityManager manager = se.getSystemService(ConnectivityManager.class);
						NetworkCapabilities caps = manager != null ? manager.getNetworkCapabilities(network) : null;
						if (caps == null) {
							type = "none";
						} else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							type = "wifi";
						} else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
							type = "mobile";
						} else {
							type = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? "ethernet" : "other";
						}
					}
					// No switch is reported on the first event, while prev is still null, or when
					// the label is unchanged. For example, wifi then mobile reports wifi to mobile
					// and sets networkChanged.
					String prev = se.lastNetwork;
					se.lastNetwork = type;
					if (prev != null && !prev.equals(type)) {
						se.getDiagnostics().reportSwitch(prev, type);
						se.networkChanged = true;
					}
				} catch (Throwable failure) {
					Log.w("NeonVpn", ErrorMessages.describeError("network type for telemetry failed", failure));
				}
				ConnectionMonitor watch = se.serverWatch;
				if (watch != null) {
					// The change time is taken from the monitor's own clock, and the version is
					// bumped. This happens whether or not a session is running.
					watch.lastChangeTime = ((Number) watch.clock.invoke()).longValue();
					watch.stateVersion += 1;
				}
				// This is skipped when the network is null.
				if (network != null) {
					try {
						se.setUnderlyingNetworks(new Network[]{network});
					} catch (Throwable failure) {
						Log.w("NeonVpn", ErrorMessages.describeError("setUnderlyingNetworks failed", failure));
					}
				}
				ReentrantReadWriteLock.ReadLock read = se.nativeLock.readLock();
				// tryLock is used instead of lock. If a writer holds the lock, the native update
				// is skipped rather than blocking this callback. The label, flags and underlying
				// network are already set by then.
				if (!read.tryLock()) {
					return kotlin.Unit.INSTANCE;
				}
				try {
					long handle = se.sessionHandle;
					// A zero handle means no session runs, so no native call is made.
					if (handle != 0L) {
						try {
							NativeBridge nb = se.nativeCore;
							nb.nativeOnNetworkChange(handle, network != null ? network.getNetworkHandle() : 0L);
						} catch (Throwable failure) {
							Log.w("NeonVpn", ErrorMessages.describeError("nativeOnNetworkChange failed", failure));
						}
						if (network != null) {
							try {
								ConnectivityManager manager = se.getSystemService(ConnectivityManager.class);
								NetworkCapabilities caps = manager != null ? manager.getNetworkCapabilities(network) : null;
								NativeBridge nb = se.nativeCore;
								// 0: unknown, 1: wifi or ethernet, 2: any other transport
								int klass = caps == null ? 0
										: (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
												|| caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? 1 : 2);
								nb.nativeSetLanNetworkClass(handle, klass);
							} catch (Throwable failure) {
								Log.w("NeonVpn", ErrorMessages.describeError("nativeSetLanNetworkClass failed", failure));
							}
						}
					}
				} finally {
					read.unlock();
				}
				return kotlin.Unit.INSTANCE;
			}
			case 1: {
				NeonVpnService se = service;
				boolean force = ((Boolean) value).booleanValue();
				try {
					NativeBridge nb = se.nativeCore;
					TunnelStartRequest last = se.currentRequest;
					// Without a current request or payload, an empty string is sent as the key.
					String extra = last != null ? last.payload : null;
					if (extra == null) extra = "";
					result = nb.nativeRecoveryAdmitMs(extra, force);
					return result;
				} catch (Throwable failure) {
					Log.w("NeonVpn", ErrorMessages.describeError("server recovery: a native call threw", failure));
					// A throwing native call yields an admit delay of 0 instead of propagating.
					result = 0L;
					return result;
				}
			}
			default: {
				Object unit = kotlin.Unit.INSTANCE;
				NeonVpnService se = service;
				TunnelStartRequest req = (TunnelStartRequest) value;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(req, "req");
				se.startSession(req, true);
				return unit;
			}
		}
	}
}
