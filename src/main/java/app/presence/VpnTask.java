/*
 * Provides several two-argument callbacks selected by kind; kinds 0 to 4 are bound to the VPN
 * service given as the target. Kind 0 reports a reachability check to the native core and returns
 * whether the core's verdict calls for action. Kinds 1 and 2 build JSON journal lines and pass
 * them to the reporter's sink wrapped in DeferredAction kind 1. Kind 3 applies a server-recovery
 * result: it saves a marker file and may restart the tunnel with new config. Kind 4 publishes a
 * recovery state to the main thread. Any other kind searches a sequence for the first of a list of
 * delimiter strings. JSONExceptions from any kind are rethrown unchecked.
 */
package app.presence;

import android.util.Log;

import app.callbacks.PostAction;

import app.vpn.TunnelStartRequest;
import app.vpn.TunnelStatus;

import app.vpn.support.AtomicFileWriter;
import app.support.ErrorMessages;
import kotlin.io.FilesKt;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Two-argument callbacks, chosen by {@link #kind}. */
public final class VpnTask implements Function2 {
    public final int kind;
    /**
     * For kinds 0 to 4 this is the service; for the default kind it is the list of delimiter
     * strings.
     */
    public final Object target;

    public VpnTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 0: {
                    NeonVpnService service = (NeonVpnService) this.target;
                    boolean isConnected = (Boolean) obj;
                    NoticeCategory category = (NoticeCategory) obj2;
                    int verdict;
                    try {
                        NativeBridge core = service.nativeCore;
                        // the core takes 1, 0 or -1 (no category)
                        int code = -1;
                        // A null category gives -1, which leaves code at -1. A switch-map entry of
                        // 1 or 2 sends 1, and an entry of 3 sends 0. Any other entry throws; the
                        // catch below takes that throw and the method returns false.
                        int mapped = category == null ? -1 : NoticeCategoryOrdinals.$SwitchMap$app$presence$NoticeCategory[category.ordinal()];
                        if (mapped != -1) {
                            if (mapped == 1 || mapped == 2) {
                                code = 1;
                            } else if (mapped == 3) {
                                code = 0;
                            } else {
                                throw new kotlin.NoWhenBranchMatchedException();
                            }
                        }
                        verdict = core.nativeNoteReachCheck(isConnected, code);
                    } catch (Throwable th) {
                        Log.w("NeonVpn", ErrorMessages.describeError("server watch: noting the check threw", th));
                        // On any failure the caller gets false, the same answer it gets for a
                        // verdict that needs no action.
                        return false;
                    }
                    if (verdict == 1) {
                        Log.i("NeonVpn", "server watch: no internet past the tunnel, the core is told");
                    } else if (verdict == 2) {
                        Log.i("NeonVpn", "server watch: the internet is back, the core is told");
                    } else if (verdict == 3) {
                        Log.i("NeonVpn", "server watch: the core tests the servers afresh");
                    }
                    // Only verdicts 2 and 3 return true. Verdict 1 is logged but returns false,
                    // and any other value is silent and false.
                    return verdict == 2 || verdict == 3;
                }
                case 1: {
                    NeonVpnService service = (NeonVpnService) this.target;
                    boolean ok = (Boolean) obj;
                    long ms = (Long) obj2;
                    // The flag is consumed here. Only the first reconnect report after it was set
                    // reaches the journal, and later reports are skipped until it is set again.
                    if (service.networkChanged) {
                        service.networkChanged = false;
                        DaySwitchReporter journal = service.getDiagnostics();
                        // JSONObject.quote wraps the day string in quotes and escapes it. Example:
                        // ok=true and ms=1200 give
                        // {"t":"reconnect","ok":true,"ms":1200,"day":"…"}.
                        String line = "{\"t\":\"reconnect\",\"ok\":" + ok + ",\"ms\":" + ms
                                + ",\"day\":" + JSONObject.quote((String) journal.daySource.invoke()) + "}";
                        // The file append happens when the sink runs the DeferredAction, not in
                        // this call.
                        journal.sink.invoke(new DeferredAction(1, journal, line));
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    NeonVpnService service = (NeonVpnService) this.target;
                    boolean cut = (Boolean) obj;
                    boolean silent = (Boolean) obj2;
                    DaySwitchReporter journal = service.getDiagnostics();
                    TunnelStartRequest tunnelStartRequest = service.currentRequest;
                    String tunnelId;
                    if (tunnelStartRequest == null) {
                        tunnelId = null;
                    } else {
                        tunnelId = tunnelStartRequest.payload;
                    }
                    if (tunnelId == null) {
                        tunnelId = "";
                    }
                    // A missing network name is recorded as "other", and a missing tunnel id as
                    // the empty string.
                    String network = service.lastNetwork;
                    if (network == null) {
                        network = "other";
                    }
                    String line = new StringBuilder("{\"t\":\"download\",\"tunnel\":").append(JSONObject.quote(tunnelId))
                            .append(",\"cut\":").append(cut).append(",\"silent\":").append(silent)
                            .append(",\"net\":").append(JSONObject.quote(network)).append(",\"day\":")
                            .append(JSONObject.quote((String) journal.daySource.invoke())).append("}").toString();
                    journal.sink.invoke(new DeferredAction(1, journal, line));
                    return Unit.INSTANCE;
                }
                case 3: {
                    NeonVpnService service = (NeonVpnService) this.target;
                    long generation = (Long) obj;
                    String json = (String) obj2;
                    // A result whose generation differs from the current session is dropped. The
                    // generation is checked again under sessionLock before any restart, because it
                    // can change while this code runs.
                    if (generation != service.sessionGeneration) {
                        Log.i("NeonVpn", "server recovery: a result for an ended session, dropped");
                        return Unit.INSTANCE;
                    }
                    JSONObject response;
                    try {
                        response = new JSONObject(json);
                    } catch (Exception e) {
                        // An unparseable result is ignored without logging.
                        return Unit.INSTANCE;
                    }
                    // The marker file is written only for answered results. The reconnect step
                    // below does not depend on this flag.
                    if (response.optBoolean("answered", false)) {
                        String subscriptionId = response.optString("subscriptionId", "");
                        String tunnelId = response.optString("tunnelId", "");
                        JSONObject drawn = response.optJSONObject("drawn");
                        if (drawn == null) {
                            drawn = new JSONObject();
                        }
                        File file = new File(service.getFilesDir(), "server_recovery.json");
                        JSONObject ids = new JSONObject();
                        // ids of an earlier marker for the same subscription are carried over
                        try {
                            JSONObject saved = file.exists() ? new JSONObject(FilesKt.readText(file, Charsets.UTF_8)) : null;
                            // areEqual also accepts null. optString returns "" for a missing key,
                            // so a saved marker with no subscriptionId matches an empty
                            // subscriptionId.
                            if (Intrinsics.areEqual(saved != null ? saved.optString("subscriptionId") : null, subscriptionId)) {
                                JSONObject savedIds = saved.optJSONObject("ids");
                                if (savedIds != null) {
                                    Iterator<String> keys = savedIds.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        try {
                                            ids.put(key, savedIds.get(key));
                                        } catch (Exception e) {
                                            // A failing put stops the copy; keys copied before it
                                            // are kept.
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // a missing or broken marker keeps what was copied so far
                        }
                        Iterator<String> drawnKeys = drawn.keys();
                        while (drawnKeys.hasNext()) {
                            String key = drawnKeys.next();
                            // Drawn ids overwrite carried ids with the same key. Example: saved
                            // {x:1,y:1} and drawn {y:2} give {x:1,y:2}. A put that throws
                            // JSONException here leaves the method through the outer catch.
                            ids.put(key, drawn.get(key));
                        }
                        String marker = new JSONObject().put("subscriptionId", subscriptionId).put("tunnelId", tunnelId)
                                .put("at", System.currentTimeMillis()).put("ids", ids).toString();
                        try {
                            File filesDir = service.getFilesDir();
                            // A failed marker write is only logged; the reconnect step below still
                            // runs.
                            AtomicFileWriter.write(filesDir, marker, "server_recovery.json");
                        } catch (Throwable th2) {
                            Log.w("NeonVpn", ErrorMessages.describeError("server recovery: the marker write failed", th2));
                        }
                    }
                    String configYaml = response.optString("configYaml", "");
                    // A restart needs both the outcome "reconnect" and non-empty configYaml;
                    // otherwise the result only updates the marker.
                    if (Intrinsics.areEqual(response.optString("outcome", ""), "reconnect")) {
                        if (configYaml.length() > 0) {
                            Log.i("NeonVpn", "server recovery: the server changed, reconnecting to it");
                            synchronized (service.sessionLock) {
                                TunnelStartRequest tunnelStartRequest2 = service.currentRequest;
                                // All three conditions are checked under sessionLock, so a stop, a
                                // new session or a destroy that happened meanwhile cancels the
                                // restart.
                                if (generation == service.sessionGeneration && tunnelStartRequest2 != null && !service.destroyed) {
                                    try {
                                        // The new request takes the received YAML as its first
                                        // field and keeps the old request's name, excluded and
                                        // payload.
                                        service.networkListener.invoke(new TunnelStartRequest(configYaml, tunnelStartRequest2.name,
                                                tunnelStartRequest2.excluded, tunnelStartRequest2.payload));
                                    } catch (Throwable th3) {
                                        Log.w("NeonVpn", ErrorMessages.describeError("server recovery: the changed server did not start", th3));
                                        // If the changed server cannot be started, the service is
                                        // stopped.
                                        service.stop("the changed server could not be started", null);
                                    }
                                } else {
                                    Log.i("NeonVpn", "server recovery: the session changed before the restart, dropped");
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    NeonVpnService service = (NeonVpnService) this.target;
                    String state = (String) obj;
                    boolean reconnected = (Boolean) obj2;
                    TunnelStartRequest request = service.currentRequest;
                    String tunnelId = request != null ? request.payload : null;
                    // Example: no request, state "s" and reconnected=false give
                    // {"tunnelId":"","state":"s","reconnected":false}.
                    String details = new JSONObject().put("tunnelId", tunnelId == null ? "" : tunnelId).put("state", state)
                            .put("reconnected", reconnected).toString();
                    TunnelStatus tunnelStatus = new TunnelStatus(7, null, 0L, null, "", "", details);
                    service.mainHandler.post(new PostAction(23, service, tunnelStatus));
                    // These two fields are set on the calling thread right away, while the
                    // PostAction and ServiceTask run later on the main thread.
                    service.lastAutoEvent = tunnelStatus;
                    service.serverHealth = state;
                    service.mainHandler.post(new ServiceTask(service, 1));
                    return Unit.INSTANCE;
                }
                default: {
                    List delimiters = (List) this.target;
                    CharSequence sequence = (CharSequence) obj;
                    int index = (Integer) obj2;
                    Pair match = null;
                    if (delimiters.size() == 1) {
                        String delimiter = (String) kotlin.collections.CollectionsKt.single(delimiters);
                        // With a single delimiter the method uses a plain case-sensitive indexOf
                        // starting from index.
                        int found = kotlin.text.StringsKt.indexOf(sequence, delimiter, index, false);
                        if (found >= 0) {
                            match = new Pair(found, delimiter);
                        }
                    } else {
                        // A negative index is clamped to 0. For a start at or below the length,
                        // getLast() is the length itself, so positions up to the end of the
                        // sequence are tried. Beyond that end, the range is empty and nothing
                        // matches.
                        int start = index >= 0 ? index : 0;
                        int last = new kotlin.ranges.IntRange(start, sequence.length()).getLast();
                        scan:
                        for (int position = start; position <= last; position++) {
                            // Positions are scanned outward first and the delimiters are tried in
                            // list order at each one. The earliest position wins, and a tie goes
                            // to the delimiter listed first. Example: "a,b;c" with [";", ","] from
                            // 0 matches "," at 1.
                            for (Object candidate : delimiters) {
                                String delimiter = (String) candidate;
                                boolean matches;
                                if (sequence instanceof String) {
                                    matches = kotlin.text.StringsKt.regionMatches(delimiter, 0, (String) sequence, position, delimiter.length(), false);
                                } else {
                                    matches = kotlin.text.StringsKt.regionMatches(delimiter, 0, sequence, position, delimiter.length(), false);
                                }
                                if (matches) {
                                    match = new Pair(position, delimiter);
                                    break scan;
                                }
                            }
                        }
                    }
                    // the match position with the length of the matched delimiter
                    if (match != null) {
                        // The result pairs the match position with the delimiter length. In the
                        // example above it is (1, 1). With no match the result is null.
                        return new Pair(match.getFirst(), ((String) match.getSecond()).length());
                    }
                    return null;
                }
            }
        } catch (JSONException e) {
            // JSONException is checked, but invoke cannot declare it, so it is rethrown unchanged
            // without being wrapped.
            throw VpnTask.<RuntimeException>sneakyThrow(e);
        }
    }

    // passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Because of erasure, the cast to E is not checked at run time, so any Throwable is thrown
        // as is. The RuntimeException return type only lets callers write "throw".
        throw (E) thrown;
    }
}
