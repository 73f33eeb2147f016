/*
 * Serves the service's remote interface over Binder. onTransact turns each transaction code into a
 * call on one of the methods below, reads the arguments in the order the client wrote them, and
 * writes a no-exception header plus any result. Calls that reach a live session take the read side
 * of service.nativeLock, read sessionHandle inside it and skip the native call when it is 0.
 * Listeners are kept in service.listeners and in the subscribers sets, and the first set gates the
 * second. Native exports that may be missing are wrapped to catch UnsatisfiedLinkError and return
 * a fallback.
 */
package app.presence;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.util.Log;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import app.events.SubscriptionMeta;
import holders.AutoSnapshots;
import holders.EventReplay;
import app.vpn.TunnelStartRequest;
import app.vpn.TrafficStats;
import app.vpn.TunnelStatus;
import app.vpn.TunnelState;
import app.vpn.VpnEventsListener;
import app.vpn.VpnEventsListenerStub;
import app.vpn.INeonVpnService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.ErrorMessages;
import app.vpn.support.JsonErrorBuilder;

/**
 * Binder side of INeonVpnService. Native-backed calls return null, -1 or nothing while no session
 * is open (sessionHandle 0).
 */
public final class NeonVpnBinder extends Binder implements INeonVpnService {


    public final NeonVpnService service;

    public static final int NONE_CODE = 0;


    public NeonVpnBinder(NeonVpnService neonVpnService) {

        this.service = neonVpnService;

        // Registering under the descriptor lets a caller in the same process get this object back
        // from queryLocalInterface with no proxy; onTransact checks incoming calls against the
        // same string.
        attachInterface(this, "com.quavirex.neon_wg_client.INeonVpnService");
    }

    @Override
    public void requestRecovery(boolean manual) {

        // Passes -1 as the first argument, where WatchStateTask passes 0 or 1, and forwards the
        // manual flag unchanged.
        this.service.getRecovery().scheduleConnect(-1, manual);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void selectProxy(String groupName, String proxyName) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(groupName, "groupName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxyName, "proxyName");

        ReentrantReadWriteLock.ReadLock readLock = this.service.nativeLock.readLock();

        // The read lock admits concurrent readers but excludes the write side, so sessionHandle
        // cannot change between the zero check and the native call; with no session the selection
        // is dropped and the caller gets no signal.
        readLock.lock();

        try {
            long j = this.service.sessionHandle;

            if (j != 0) {
                this.service.nativeCore.nativeSelectProxy(j, groupName, proxyName);
            }

        } finally {
            readLock.unlock();
        }
    }


    @Override
    public boolean autoSetOnly(String key, String onlyJson) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onlyJson, "onlyJson");

        try {

            // Needs no session, so it takes neither the lock nor the handle; a missing export
            // reports false, which the transaction writes as 0.
            return this.service.nativeCore.nativeAutoSetOnly(key, onlyJson);

        } catch (UnsatisfiedLinkError err) {

            Log.w("NeonVpn", "autoSetOnly: native export missing");

            return false;
        }
    }


    @Override
    public String fetchPastTunnel(String url, String ua, String hwid, String os) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ua, "ua");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hwid, "hwid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(os, "os");

        try {

            String nativeFetchPastTunnel = this.service.nativeCore.nativeFetchPastTunnel(url, ua, hwid, os);

            // A null answer and a missing export both become errorJson strings that differ only in
            // their message.
            return nativeFetchPastTunnel == null ? JsonErrorBuilder.errorJson("past the tunnel: no answer from the core") : nativeFetchPastTunnel;

        } catch (UnsatisfiedLinkError unused) {

            Log.w("NeonVpn", "fetchPastTunnel: native export missing");

            return JsonErrorBuilder.errorJson("past the tunnel: not in this build of the core");
        }
    }


    @Override
    public long getMemberDelay(String proxyName) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxyName, "proxyName");

        // As in selectProxy, the handle is read and used under the read lock, so a stop cannot free
        // the session during the test.
        ReentrantReadWriteLock.ReadLock readLock = this.service.nativeLock.readLock();

        readLock.lock();

        try {
            long j = this.service.sessionHandle;

            if (j != 0) {

                try {

                    // A missing export is logged and control falls out of the try, so the lock is
                    // released in finally and the result is the same -1 as with no session.
                    return this.service.nativeCore.nativeTestMemberDelay(j, proxyName);

                } catch (UnsatisfiedLinkError unused) {
                    Log.w("NeonVpn", "testMemberDelay: native export missing");
                }
            }

        } finally {
            readLock.unlock();
        }

        return -1L;
    }


    @Override
    public long getProxyDelay(String proxyName) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxyName, "proxyName");

        ReentrantReadWriteLock.ReadLock readLock = this.service.nativeLock.readLock();

        readLock.lock();

        try {
            long j = this.service.sessionHandle;

            // Unlike getMemberDelay, an UnsatisfiedLinkError here is not caught; it leaves through
            // finally after the lock is released.
            return j != 0 ? this.service.nativeCore.nativeTestProxyDelay(j, proxyName) : -1L;

        } finally {
            readLock.unlock();
        }
    }


    @Override
    public String getSubscriptionDelays(String targetsJson) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(targetsJson, "targetsJson");

        ReentrantReadWriteLock.ReadLock readLock = this.service.nativeLock.readLock();

        readLock.lock();

        try {
            long j = this.service.sessionHandle;

            // No session gives null, while a missing export gives a JSON object with an error
            // field.
            if (j == 0) {
                return null;
            }

            try {

                return this.service.nativeCore.nativeTestSubscriptionDelays(j, targetsJson);

            } catch (UnsatisfiedLinkError unused) {

                Log.w("NeonVpn", "testSubscriptionDelays: native export missing");

                try {
                    return new JSONObject().put("error", "not in this build of the core").toString();
                } catch (JSONException e) {
                    // JSONException is checked, so rethrow passes it on unchanged without a throws
                    // clause; finally still releases the lock.
                    throw rethrow(e);
                }
            }

        } finally {
            readLock.unlock();
        }
    }


    @Override
    public String testConnection() {

        ReentrantReadWriteLock.ReadLock readLock = this.service.nativeLock.readLock();

        readLock.lock();

        try {
            long j = this.service.sessionHandle;

            if (j == 0) {
                return null;
            }

            // The native string is returned as is; only a missing session is turned into null
            // here.
            return this.service.nativeCore.nativeTestConnection(j);

        } finally {
            readLock.unlock();
        }
    }


    @Override
    public String getSessionId() {
        return this.service.sessionId;
    }


    @Override
    public String getRuleProviderFailures() {

        try {

            String nativeRuleProviderFailures = this.service.nativeCore.nativeRuleProviderFailures();
            // A null answer is treated like a missing export and becomes an empty JSON array, so
            // both fallback paths return a non-null string.
            return nativeRuleProviderFailures == null ? "[]" : nativeRuleProviderFailures;

        } catch (UnsatisfiedLinkError unused) {

            Log.w("NeonVpn", "ruleProviderFailures: native export missing");

            return "[]";
        }
    }


    @Override
    public TunnelState getStatus() {
        // Builds a new TunnelState from the service's state and stateMessage on every call;
        // nothing is cached here.
        return new TunnelState(this.service.state, this.service.stateMessage);
    }


    @Override
    public String startTunnel(TunnelStartRequest request) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(request, "req");

        NeonVpnService neonVpnService = this.service;

        try {
            NativeBridge nativeBridge = neonVpnService.nativeCore;
            String configYaml = request.config;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(configYaml, "configYaml");
            // Adopt-only runs with the request's config before the session starts and outside
            // sessionLock. Any Throwable, including a missing export, is logged and the start goes
            // on.
            nativeBridge.nativeAutoAdoptOnly(configYaml);
        } catch (Throwable th) {
            Log.w("NeonVpn", ErrorMessages.describeError("auto adopt-only failed", th));
        }

        // Starting under sessionLock serialises it with the other holders of that lock.
        Object object = neonVpnService.sessionLock;
        synchronized (object) {
            // The string from startSession goes back to the caller unchanged; false is forwarded
            // as its second argument.
            return neonVpnService.startSession(request, false);
        }
    }


    @Override
    public void stop() {
        this.service.stop("", null);
    }


    @Override
    public void setRecoveryKit(String json) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(json, "json");

        NeonVpnService neonVpnService = this.service;

        try {

            boolean nativeRecoverySetKit = neonVpnService.nativeCore.nativeRecoverySetKit(json);

            // Only a true result counts as taken. A false result and a thrown error both log that
            // the kit was not taken, and a throw also logs its cause. The caller gets no result
            // either way.
            if (nativeRecoverySetKit) {
                return;
            }

        } catch (Throwable th) {

            Log.w("NeonVpn", ErrorMessages.describeError("server recovery: a native call threw", th));

            Log.w("NeonVpn", "server recovery: the kit was not taken");

            return;
        }

        Log.w("NeonVpn", "server recovery: the kit was not taken");
    }


    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Codes in the call range must begin with the interface token the client wrote.
        // enforceInterface throws on a mismatch, so a parcel meant for another interface is not
        // read as arguments.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.quavirex.neon_wg_client.INeonVpnService");
        }

        // This code is answered with the descriptor alone, before the switch and without the
        // no-exception header.
        if (code == 1598968902) {

            reply.writeString("com.quavirex.neon_wg_client.INeonVpnService");

            return true;
        }

        switch (code) {

            case IBinder.FIRST_CALL_TRANSACTION /* 1 */:

                // A leading int of 0 means the client sent a null request, which startTunnel then
                // rejects in its parameter check; any other value means a request body follows.
                TunnelStartRequest tunnelStartRequest = data.readInt() != 0 ? (TunnelStartRequest) TunnelStartRequest.CREATOR.createFromParcel(data) : null;
                String startTunnel = startTunnel(tunnelStartRequest);
                reply.writeNoException();
                reply.writeString(startTunnel);
                return true;

            case 2:

                stop();
                reply.writeNoException();
                return true;

            case 3:

                // asInterface turns the received binder into a listener object, and the subscriber
                // sets are keyed by that object's asBinder.
                VpnEventsListener vpnEventsListener = VpnEventsListenerStub.asInterface(data.readStrongBinder());
                registerEvents(vpnEventsListener);
                reply.writeNoException();
                return true;

            case 4:

                VpnEventsListener vpnEventsListener2 = VpnEventsListenerStub.asInterface(data.readStrongBinder());

                unregisterEvents(vpnEventsListener2);
                reply.writeNoException();
                return true;

            case 5:

                TunnelState status = getStatus();
                reply.writeNoException();
                // The int 1 is the non-null marker written before a parcelable, matching the flag
                // read for a start request.
                reply.writeInt(1);
                status.writeToParcel(reply, 1);
                return true;

            case 6:

                // Stats are read straight from the service field; if lastStats was never set, the
                // not-null check throws before anything is written.
                TrafficStats trafficStats = this.service.lastStats;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(trafficStats, "lastStats");
                reply.writeNoException();
                reply.writeInt(1);
                trafficStats.writeToParcel(reply, 1);
                return true;

            case 7:

                String readString = data.readString();
                String readString2 = data.readString();
                selectProxy(readString, readString2);
                reply.writeNoException();
                return true;

            case 11:

                String failures = getRuleProviderFailures();
                reply.writeNoException();
                reply.writeString(failures);
                return true;

            case 12:

                // Java evaluates arguments left to right, so the first string read is the key and
                // the second is onlyJson, matching the client's write order.
                boolean taken = autoSetOnly(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(taken ? 1 : 0);
                return true;

            case 13:

                String pastTunnel = fetchPastTunnel(data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(pastTunnel);
                return true;

            case 17:

                boolean z = data.readInt() != 0;
                requestRecovery(z);
                reply.writeNoException();
                return true;

            case 18:

                VpnEventsListener vpnEventsListener3 = VpnEventsListenerStub.asInterface(data.readStrongBinder());

                // The listener binder comes before the boolean in the parcel, so these reads must
                // stay in this order; any non-zero int means wanted.
                setConnectionsWanted(vpnEventsListener3, data.readInt() != 0);
                reply.writeNoException();
                return true;

            default:
                // Codes 8 to 10 and 14 to 16 are handled in nested switches; any code that none of
                // them match goes to Binder.onTransact.
                switch (code) {
                    case 8:

                        String testConnection = testConnection();
                        reply.writeNoException();
                        reply.writeString(testConnection);
                        return true;

                    case 9:

                        long proxyDelay = getProxyDelay(data.readString());
                        reply.writeNoException();
                        reply.writeLong(proxyDelay);
                        return true;

                    case 10:

                        String sessionId = this.service.sessionId;
                        reply.writeNoException();
                        reply.writeString(sessionId);
                        return true;

                    default:
                        switch (code) {
                            case 14:

                                String delays = getSubscriptionDelays(data.readString());
                                reply.writeNoException();
                                reply.writeString(delays);
                                return true;

                            case 15:
                                long memberDelay = getMemberDelay(data.readString());
                                reply.writeNoException();
                                reply.writeLong(memberDelay);
                                return true;


                            case 16:
                                String readString3 = data.readString();
                                setRecoveryKit(readString3);
                                reply.writeNoException();
                                return true;

                            default:
                                return super.onTransact(code, data, reply, flags);
                        }
                }
        }
    }


    @Override
    public void registerEvents(VpnEventsListener listener) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "cb");

        // Only a newly registered listener joins subscribers.first, the set that
        // setConnectionsWanted accepts requests from.
        if (this.service.listeners.register(listener)) {

            SubscriptionMeta subscribers = this.service.subscribers;

            IBinder iBinderAsBinder = listener.asBinder();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iBinderAsBinder, "asBinder(...)");

            // Uses the subscribers object's monitor, the same one setConnectionsWanted holds while
            // it reads the first set.
            synchronized (subscribers) {
                ((HashSet) subscribers.first).add(iBinderAsBinder);
            }
        }

        // Replay runs whether or not register accepted the listener, so an already registered
        // listener is sent the history again. The order is event history, lastStats, the latest
        // auto snapshot, the auto snapshot history, then lastAutoEvent. For example, two history
        // events, a lastStats, a latest snapshot and three snapshot entries with no lastAutoEvent
        // make seven events.
        ArrayList<TunnelStatus> arrayListMerge;

        EventReplay subscriptionMeta = this.service.eventReplay;
        // Each source is copied under its own monitor, and the copies are delivered after all
        // monitors are released, so a slow listener holds none of them.
        synchronized (subscriptionMeta) {

            List listToList = kotlin.collections.CollectionsKt.toList(subscriptionMeta.history);
            TunnelStatus tunnelStatus2 = subscriptionMeta.lastStats;

            arrayListMerge = (ArrayList<TunnelStatus>) kotlin.collections.CollectionsKt.plus(listToList, tunnelStatus2 != null ? kotlin.collections.CollectionsKt.listOf(tunnelStatus2) : kotlin.collections.CollectionsKt.emptyList());
        }

        ArrayList arrayList;

        AutoSnapshots subscriptionMeta2 = this.service.autoSnapshots;
        synchronized (subscriptionMeta2) {

            arrayList = new ArrayList(subscriptionMeta2.history.size() + 1);

            String str = subscriptionMeta2.latest;

            if (str != null) {
                // Snapshots are wrapped as TunnelStatus with state 5 for the latest and 6 for each
                // history entry, with the text as the last argument and the other fields empty or
                // zero.
                arrayList.add(new TunnelStatus(5, null, 0L, null, "", "", str));
            }

            for (String str2 : subscriptionMeta2.history) {
                arrayList.add(new TunnelStatus(6, null, 0L, null, "", "", str2));
            }
        }

        List listMerge = kotlin.collections.CollectionsKt.plus(arrayListMerge, arrayList);

        TunnelStatus tunnelStatus3 = this.service.lastAutoEvent;

        List listMerge2 = kotlin.collections.CollectionsKt.plus(listMerge, tunnelStatus3 != null ? kotlin.collections.CollectionsKt.listOf(tunnelStatus3) : kotlin.collections.CollectionsKt.emptyList());

        int size = listMerge2.size();
        // TransactionTooLargeException is a subclass of RemoteException, so it must be caught
        // first; in both cases the failed event is skipped and the loop goes on with the next one.
        for (int i = 0; i < size; i++) {

            Object obj = listMerge2.get(i);
            TunnelStatus tunnelStatus4 = (TunnelStatus) obj;

            try {

                listener.onEvent(tunnelStatus4);

            } catch (TransactionTooLargeException e) {

                // The logged size is the length in characters of the longest of message, detail
                // and name, not the parcel's byte size.
                Log.w("NeonVpn", "replayed event too large for the binder: kind=" + tunnelStatus4.state + " size=" + Math.max(tunnelStatus4.message.length(), Math.max(tunnelStatus4.detail.length(), tunnelStatus4.name.length())));

            } catch (RemoteException e2) {
            }
        }
    }

    /**
     * true adds the listener to subscribers.second, and only members of subscribers.first may do
     * that. false removes it, for anyone.
     */
    @Override
    public void setConnectionsWanted(VpnEventsListener listener, boolean wanted) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "cb");

        SubscriptionMeta subscribers = this.service.subscribers;
        IBinder iBinderAsBinder = listener.asBinder();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iBinderAsBinder, "asBinder(...)");

        SubscriptionStage stage;

        synchronized (subscribers) {
            // Removal is allowed for any caller; adding requires the binder to be in the first
            // set, otherwise the stage is NOT_SUBSCRIBED and nothing changes.
            if (!wanted || ((HashSet) subscribers.first).contains(iBinderAsBinder)) {

                // Whether the second set was empty is captured before the change, so FIRST means
                // this call took it from empty to non-empty. With an empty set, member A asking
                // gives FIRST, member B asking next gives NONE, and A removing itself gives NONE.
                boolean empty = ((HashSet) subscribers.second).isEmpty();

                if (wanted) {
                    ((HashSet) subscribers.second).add(iBinderAsBinder);
                } else {
                    ((HashSet) subscribers.second).remove(iBinderAsBinder);
                }

                stage = (empty && !((HashSet) subscribers.second).isEmpty()) ? SubscriptionStage.FIRST : SubscriptionStage.NONE;

            } else {
                stage = SubscriptionStage.NOT_SUBSCRIBED;
            }
        }

        // The follow-up runs after the monitor is released. FIRST posts ServiceTask mode 0 to the
        // main handler, which runs a statistics tick at once if a session is open; NOT_SUBSCRIBED
        // only logs.
        switch (stage) {

            case FIRST:

                NeonVpnService neonVpnService = this.service;
                neonVpnService.mainHandler.post(new ServiceTask(neonVpnService, 0));
                break;

            case NOT_SUBSCRIBED:
                Log.w("NeonVpn", "setConnectionsWanted: not a subscriber, ignored");
                break;

            case NONE:

                return;

            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    @Override
    public void unregisterEvents(VpnEventsListener listener) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listener, "cb");

        // Removes the listener from the callback list and then passes its binder to unsubscribe,
        // the same call CallbackDeathWatcher makes when a listener's process dies.
        this.service.listeners.unregister(listener);

        SubscriptionMeta subscribers = this.service.subscribers;

        IBinder iBinderAsBinder = listener.asBinder();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(iBinderAsBinder, "asBinder(...)");

        subscribers.unsubscribe(iBinderAsBinder);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        // T is erased, so the cast checks nothing at run time and the original exception is thrown
        // as is. The RuntimeException return type only lets callers write throw rethrow(e), so
        // that the branch ends there.
        throw (T) cause;
    }
}
