/*
 * Serves the service's binder interface: onTransact unmarshals calls 1 to 11, and the typed
 * methods forward to the service's state and native core. Calls that touch the session hold the
 * read lock over the sessionHandle read and the native call, and return a neutral value when the
 * handle is 0. start runs under the service's stateLock, and registerListener replays recorded
 * events to each new listener.
 */
package vpn.support;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.bridge2.ConfigParcel;
import app.bridge2.TrafficStatsParcel;
import app.bridge2.TunnelStateInfo;
import app.bridge2.VpnEventsListener;
import app.bridge2.VpnEventsProxy;
import app.bridge2.VpnService2;
import app.bridge2.VpnStatusParcel;

import kotlin.jvm.internal.Intrinsics;

/** Binder of INeonVpnService that NeonVpnService hands to its clients. */
public final class VpnServiceStub extends Binder implements VpnService2 {

  public static final int noFlags;

  public final NeonVpnService service;

  static {
    noFlags = 0;
  }

  public VpnServiceStub(NeonVpnService service) {
    super();
    this.service = service;
    // Attaching this object under the descriptor lets a same-process caller get it back from
    // queryLocalInterface instead of a proxy.
    this.attachInterface(this, "com.quavirex.neon_wg_client.INeonVpnService");
  }

  @Override
  public void stop() {
    NeonVpnService.stopForReason(service, 3);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public TunnelStateInfo getStatus() {
    return new TunnelStateInfo(service.state, service.errorMessage);
  }

  /** Rule providers that failed to load, from the native core; "[]" when it reports none
   * or the export is missing. */
  @Override
  public String getVersion() {
    String ruleProviderFailures;
    try {
      // Only UnsatisfiedLinkError is caught here, so other failures from the native call reach the
      // binder caller.
      ruleProviderFailures = service.core.nativeRuleProviderFailures();
    } catch (UnsatisfiedLinkError unused) {
      Log.w("NeonVpn", "ruleProviderFailures: native export missing");
      return "[]";
    }
    return ruleProviderFailures != null ? ruleProviderFailures : "[]";
  }

  /** Delay test of one proxy; -1 when no session is running. */
  @Override
  public long getCounter(String proxyName) {
    Intrinsics.checkNotNullParameter(proxyName, "proxyName");
    // As in setOption, the read lock spans the handle read and the native call, so a stop cannot
    // free the session during the test.
    var lock = service.nativeLock.readLock();
    lock.lock();
    try {
      long sessionHandle = service.sessionHandle;
      // Example: with no session the caller gets -1 and the core is never called.
      return sessionHandle != 0 ? service.core.nativeTestProxyDelay(sessionHandle, proxyName)
          : -1L;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public String start(ConfigParcel req) {
    Intrinsics.checkNotNullParameter(req, "req");
    synchronized (service.stateLock) {
      // The string start returns is what call 1 writes back to the client.
      return service.startSession(req);
    }
  }

  @Override
  public String getSessionId() {
    return service.sessionId;
  }

  /** Connection test through the running session; null when none is running. */
  @Override
  public String getLastLog() {
    var lock = service.nativeLock.readLock();
    lock.lock();
    try {
      long sessionHandle = service.sessionHandle;
      return sessionHandle != 0 ? service.core.nativeTestConnection(sessionHandle)
          : null;
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void registerListener(VpnEventsListener cb) {
    Intrinsics.checkNotNullParameter(cb, "cb");
    // The listener is added before the replay, so it is already in the list when the old events
    // are sent.
    service.eventListeners.register(cb);

    // Replay the recorded events to the new listener
    Iterable snapshot;
    synchronized (service.eventLog) {
      // The eventLog monitor is held only while the snapshot is obtained, and the remote onEvent
      // calls run after it is released.
      snapshot = K2.l_2.w(service.eventLog);
    }
    for (VpnStatusParcel parcelable : (Iterable<VpnStatusParcel>) snapshot) {
      try {
        cb.onEvent(parcelable);
      } catch (RemoteException unused) {
        // listener is gone
      }
    }
  }

  @Override
  public void unregisterListener(VpnEventsListener cb) {
    Intrinsics.checkNotNullParameter(cb, "cb");
    service.eventListeners.unregister(cb);
  }

  @Override
  public void setOption(String groupName, String proxyName) {
    Intrinsics.checkNotNullParameter(groupName, "groupName");
    Intrinsics.checkNotNullParameter(proxyName, "proxyName");
    var lock = service.nativeLock.readLock();
    lock.lock();
    try {
      long sessionHandle = service.sessionHandle;
      if (sessionHandle != 0) {
        // With no session, the selection is dropped without any error.
        service.core.nativeSelectProxy(sessionHandle, groupName, proxyName);
      }
    } finally {
      lock.unlock();
    }
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Calls 1 through 0xffffff must carry the interface token, and enforceInterface throws
    // SecurityException on a mismatch.
    if (1 <= code && code <= 0xffffff) {
      data.enforceInterface("com.quavirex.neon_wg_client.INeonVpnService");
    }
    if (code == 1598968902) { // IBinder.INTERFACE_TRANSACTION
      reply.writeString("com.quavirex.neon_wg_client.INeonVpnService");
      return true;
    }
    VpnEventsListener listener = null;
    switch (code) {
      case 1 -> {
        Parcelable.Creator creator = ConfigParcel.CREATOR;
        // The leading int is a presence flag: 0 means no parcel follows, and start receives null.
        String start = start((data.readInt() != 0) ? (ConfigParcel) creator.createFromParcel(data) : null);
        reply.writeNoException();
        reply.writeString(start);
        return true;
      }
      case 2 -> {
        stop();
        reply.writeNoException();
        return true;
      }
      case 3 -> {
        IBinder strongBinder = data.readStrongBinder();
        // A listener living in this process is used as it is, while a remote binder is wrapped in
        // a proxy that keeps a reference to it.
        if (strongBinder != null) {
          IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.quavirex.neon_wg_client.INeonVpnEvents");
          if (queryLocalInterface == null || !(queryLocalInterface instanceof VpnEventsListener)) {
            VpnEventsProxy vpnEventsProxy = new VpnEventsProxy();
            vpnEventsProxy.remote = strongBinder;
            listener = vpnEventsProxy;
          } else {
            listener = (VpnEventsListener) queryLocalInterface;
          }
        }
        registerListener(listener);
        reply.writeNoException();
        return true;
      }
      case 4 -> {
        IBinder strongBinder = data.readStrongBinder();
        if (strongBinder != null) {
          IInterface queryLocalInterface2 = strongBinder.queryLocalInterface("com.quavirex.neon_wg_client.INeonVpnEvents");
          if (queryLocalInterface2 == null || !(queryLocalInterface2 instanceof VpnEventsListener)) {
            VpnEventsProxy vpnEventsProxy = new VpnEventsProxy();
            vpnEventsProxy.remote = strongBinder;
            listener = vpnEventsProxy;
          } else {
            listener = (VpnEventsListener) queryLocalInterface2;
          }
        }
        unregisterListener(listener);
        reply.writeNoException();
        return true;
      }
      case 5 -> {
        TunnelStateInfo status = getStatus();
        reply.writeNoException();
        // The leading 1 tells the reader that a non-null parcelable follows, and flag 1 to
        // writeToParcel marks it as a return value.
        reply.writeInt(1);
        status.writeToParcel(reply, 1);
        return true;
      }
      case 6 -> {
        // Calls 6 and 10 read service fields directly rather than going through typed methods.
        TrafficStatsParcel stats = service.currentStatsValue;
        Intrinsics.checkNotNullExpressionValue(stats, "access$getCurrentStatsValue$p(...)");
        reply.writeNoException();
        reply.writeInt(1);
        stats.writeToParcel(reply, 1);
        return true;
      }
      case 7 -> {
        setOption(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      }
      case 8 -> {
        String lastLog = getLastLog();
        reply.writeNoException();
        reply.writeString(lastLog);
        return true;
      }
      case 9 -> {
        long counter = getCounter(data.readString());
        reply.writeNoException();
        reply.writeLong(counter);
        return true;
      }
      case 10 -> {
        String sessionId = service.sessionId;
        reply.writeNoException();
        reply.writeString(sessionId);
        return true;
      }
      case 11 -> {
        String version = getVersion();
        reply.writeNoException();
        reply.writeString(version);
        return true;
      }
    }
    // Codes not handled above fall through to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
