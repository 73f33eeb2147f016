/*
 * Client-side binder proxy for the VPN service. Each transacting method writes the interface token
 * and its arguments into pooled parcels, transacts on remote with a fixed code, lets readException
 * raise any exception the service reported, and then reads the reply. The reply parcel and then
 * the data parcel are recycled in finally, after the reply has been read. Most methods wrap all of
 * this and rethrow any throwable through rethrow; getSessionId, setConnectionsWanted,
 * registerEvents, unregisterEvents and fetchPastTunnel declare RemoteException and let it
 * propagate directly.
 */
package app.vpn;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/** Proxy of the service's AIDL interface (INeonVpnService). */
public final class VpnServiceProxy implements INeonVpnService {
    /**
     * remote must be set before any call. A null binder raises a NullPointerException at transact,
     * and the wrapped methods pass that on unchanged.
     */
    public IBinder remote;

    @Override
    public final void requestRecovery(boolean v) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // true travels as 1 and false as 0.
                mData.writeInt(v ? 1 : 0);
                // Codes must stay in step with the service: 1 startTunnel, 2 stop, 3
                // registerEvents, 4 unregisterEvents, 5 getStatus, 7 selectProxy, 8 testConnection,
                // 9 getProxyDelay, 10 getSessionId, 11 getRuleProviderFailures, 12 autoSetOnly, 13
                // fetchPastTunnel, 14 getSubscriptionDelays, 15 getMemberDelay, 16 setRecoveryKit,
                // 17 requestRecovery, 18 setConnectionsWanted.
                remote.transact(17, mData, mReply, 0);
                // No value comes back, so readException only raises a failure the service wrote
                // into the reply.
                mReply.readException();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            // The original throwable, RemoteException included, leaves unwrapped even though this
            // method declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        // Returns the very binder the calls go through.
        return this.remote;
    }

    @Override
    public final void stop() {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // Only the token is sent, so the service gets no arguments for stop.
                remote.transact(2, mData, mReply, 0);
                mReply.readException();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void setRecoveryKit(String arg) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // A null kit is written as null and read back as null.
                mData.writeString(arg);
                // Code 16, with the kit string as the only argument.
                remote.transact(16, mData, mReply, 0);
                mReply.readException();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final TunnelState getStatus() {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // No arguments follow the token. The whole answer is in the reply.
                remote.transact(5, mData, mReply, 0);
                mReply.readException();
                Parcelable.Creator creator = TunnelState.CREATOR;
                // A leading 0 means the service had no state and null is returned. Any other int
                // means a TunnelState follows, which CREATOR reads from the same reply parcel.
                return (TunnelState) (mReply.readInt() != 0 ? creator.createFromParcel(mReply) : null);
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean autoSetOnly(String key, String onlyJson) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // key is written before onlyJson, in the order the service reads them.
                mData.writeString(key);
                mData.writeString(onlyJson);
                remote.transact(12, mData, mReply, 0);
                mReply.readException();
                // Any nonzero int counts as true, not just 1.
                return mReply.readInt() != 0;
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String getSubscriptionDelays(String arg) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                mData.writeString(arg);
                remote.transact(14, mData, mReply, 0);
                mReply.readException();
                // The reply string is returned unparsed and may be null if the service wrote null.
                return mReply.readString();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String getRuleProviderFailures() {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                remote.transact(11, mData, mReply, 0);
                mReply.readException();
                // The failures come back as one string, and this proxy does not interpret it.
                return mReply.readString();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final long getProxyDelay(String arg) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                mData.writeString(arg);
                remote.transact(9, mData, mReply, 0);
                mReply.readException();
                // The raw long from the service is returned unchanged. The -1 for no answer is
                // supplied by ProxyDelayTester, not here.
                return mReply.readLong();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String startTunnel(TunnelStartRequest arg) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // The presence flag 1 is written unconditionally, so arg must be non-null; on
                // null, writeToParcel throws a NullPointerException that rethrow passes on.
                mData.writeInt(1);
                arg.writeToParcel(mData, 0);
                remote.transact(1, mData, mReply, 0);
                mReply.readException();
                // The service's answer to the start is returned as a string, possibly null.
                return mReply.readString();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final String getSessionId() throws RemoteException {
        // Not wrapped: RemoteException propagates directly, and finally still recycles both
        // parcels.
        Parcel mData = Parcel.obtain();
        Parcel mReply = Parcel.obtain();
        try {
            mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            remote.transact(10, mData, mReply, 0);
            mReply.readException();
            return mReply.readString();
        } finally {
            mReply.recycle();
            mData.recycle();
        }
    }

    @Override
    public final String testConnection() {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                remote.transact(8, mData, mReply, 0);
                mReply.readException();
                return mReply.readString();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void setConnectionsWanted(VpnEventsListener listener, boolean wanted) throws RemoteException {
        Parcel mData = Parcel.obtain();
        Parcel mReply = Parcel.obtain();
        try {
            mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // writeStrongInterface writes the listener's binder so the service can call it back,
            // and a null listener goes as a null binder.
            mData.writeStrongInterface(listener);
            mData.writeInt(wanted ? 1 : 0);
            // Code 18. A service failure surfaces here as the declared RemoteException.
            remote.transact(18, mData, mReply, 0);
            mReply.readException();
        } finally {
            mReply.recycle();
            mData.recycle();
        }
    }

    @Override
    public final long getMemberDelay(String arg) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                mData.writeString(arg);
                remote.transact(15, mData, mReply, 0);
                mReply.readException();
                // Same raw-long reply as getProxyDelay, here under code 15. MemberDelayTester
                // supplies -1 when no answer comes.
                return mReply.readLong();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void registerEvents(VpnEventsListener listener) throws RemoteException {
        Parcel mData = Parcel.obtain();
        Parcel mReply = Parcel.obtain();
        try {
            mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // The listener is written as a binder, just as in unregisterEvents; only the code
            // differs (3 here, 4 there).
            mData.writeStrongInterface(listener);
            remote.transact(3, mData, mReply, 0);
            mReply.readException();
        } finally {
            mReply.recycle();
            mData.recycle();
        }
    }

    @Override
    public final String fetchPastTunnel(String url, String ua, String hwid, String os) throws RemoteException {
        Parcel mData = Parcel.obtain();
        Parcel mReply = Parcel.obtain();
        try {
            mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // Argument order url, ua, hwid, os must match the service's read
            // order.
            mData.writeString(url);
            mData.writeString(ua);
            mData.writeString(hwid);
            mData.writeString(os);
            remote.transact(13, mData, mReply, 0);
            mReply.readException();
            // The reply string is returned as read, and it may be null.
            return mReply.readString();
        } finally {
            mReply.recycle();
            mData.recycle();
        }
    }

    @Override
    public final void selectProxy(String arg1, String arg2) {
        try {
            Parcel mData = Parcel.obtain();
            Parcel mReply = Parcel.obtain();
            try {
                mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
                // The group name goes before the proxy name; TunnelCommandSender passes its two
                // strings in this order.
                mData.writeString(arg1);
                mData.writeString(arg2);
                remote.transact(7, mData, mReply, 0);
                // A failure is raised by readException and leaves through rethrow unchecked, which
                // the empty RemoteException catch in TunnelCommandSender swallows.
                mReply.readException();
            } finally {
                mReply.recycle();
                mData.recycle();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void unregisterEvents(VpnEventsListener value) throws RemoteException {
        Parcel mData = Parcel.obtain();
        Parcel mReply = Parcel.obtain();
        try {
            mData.writeInterfaceToken("com.quavirex.neon_wg_client.INeonVpnService");
            // Same payload as registerEvents, so the same listener object writes the same binder
            // both times.
            mData.writeStrongInterface(value);
            remote.transact(4, mData, mReply, 0);
            mReply.readException();
        } finally {
            mReply.recycle();
            mData.recycle();
        }
    }

    /** Rethrows a checked exception without declaring it in throws. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased and never fails, so the caught throwable leaves
        // exactly as it was thrown.
        throw (T) thrown;
    }
}
