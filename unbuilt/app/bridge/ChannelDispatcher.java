/*
 * One class that stands in for many callback interfaces: `kind` chooses a branch in the methods
 * that switch on it, and `target` holds the object that each callback acts on, cast to whatever
 * type that branch expects. `b` takes a future's completer, either stores it or wires it to other
 * work, and returns a label for the future. `c` consumes frames from an image reader. `s` routes
 * Flutter method-channel calls from the main activity to jobs launched on the activity's scope.
 * The remaining methods are small single-purpose adapters for surfaces, zoom, barcode tasks and
 * key-event replies.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions;
import com.quavirex.neon_wg_client.MainActivity;

import io.flutter.view.TextureRegistry;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.RequestFactory;
import app.support.m4;
import app.support.T_2;
import app.support.O_2;

import app.bridge2.StartSessionJob;
import app.bridge2.FetchStringJob;
import app.bridge2.VpnStarter;
import app.bridge2.TunnelNameWriter;
import app.bridge2.MapResultTask;
import app.bridge2.BridgeInitializer;
import app.bridge2.PrefsWriter;
import app.bridge2.FetchMapJob;
import app.bridge2.FetchTokenJob;
import app.bridge2.PackageListLoader;
import app.bridge2.FetchNameJob;
import app.bridge2.SignalTask;
import app.bridge2.RehydrateJob;
import app.bridge2.FetchSessionMapJob;
import app.bridge2.FetchLongJob;
import app.bridge2.PrefsReader;

public final class ChannelDispatcher implements a0.j_2, P_2, H.l0_2, M.a_2, j.a_2, A2.p_2, v0_2, C1.g_2, C1.f_2, C1.e_2, ZoomSuggestionOptions.ZoomCallback, A2.d {
    /**
     * Selects the branch taken by `a`, `b` and `c`; the other callbacks ignore it and only cast
     * `target`.
     */
    public final int kind;
    public final Object target;

    /**
     * Each branch casts `target` without checking, so the caller must pair `kind` with a target of
     * the matching type; a mismatch fails with ClassCastException when the callback fires.
     */
    public ChannelDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Forwards the input to the target's `f` and casts the result to the future type the interface
     * returns.
     */
    @Override
    public F1.a_2 apply(Object input) {
        return (F1.a_2) ((K2.a_2) this.target).f(input);
    }

    @Override
    public Object applyAsVoid(Object input) {
        return (Void) ((X.c_2) this.target).f(input);
    }

    /**
     * Kind 13 treats the target as an `l2.f_2`; every other kind treats it as an `l2.g_2`.
     */
    @Override
    public void a(Object value) {
        switch (this.kind) {
            case 13:
                ((l2.f_2) this.target).f(value);
                break;
            default:
                ((l2.g_2) this.target).f(value);
                break;
        }
    }

    /**
     * Receives the completer of a future that is being built and returns a label for that future.
     * Each branch either stores the completer so other code can finish the future later, or hooks
     * the completer to some other asynchronous work.
     */
    @Override
    public Object b(a0.i_2 completer) {
        switch (this.kind) {
            // Shutdown path. Orientation tracking is torn down under the state's own lock: the
            // listener is disabled, the registered listeners are dropped and `lastOrientation`
            // returns to -1, the value a new state starts with. This happens only when
            // `cameraX.o.a()` reports true.
            case 0: {
                E_2 cameraX = (E_2) this.target;
                cameraX.n.f();
                if (cameraX.o.a()) {
                    CameraSessionState cameraSessionState = (CameraSessionState) cameraX.o.getValue();
                    synchronized (cameraSessionState.lock) {
                        cameraSessionState.orientationListener.disable();
                        cameraSessionState.listeners.clear();
                        cameraSessionState.lastOrientation = -1;
                    }
                }
                H.Q_2 repository = cameraX.a;
                Object repositoryLock = repository.a;
                F1.a_2 deinitFuture;
                // Under the repository lock, one of two things happens. If no cameras are held, a
                // pending deinit future is reused, or `M.h_2.U` is used when none exists.
                // Otherwise the deinit future is created once, every camera is moved into `c`,
                // each camera's release is started with a callback, and `b` is cleared so a later
                // shutdown takes the empty branch.
                synchronized (repositoryLock) {
                    if (repository.b.isEmpty()) {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            deinitFuture = M.h_2.U;
                        }
                    } else {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            // Kind 5 runs case 5 of this same method, which saves the completer
                            // into `repository.e`; the deinit future stays pending until that
                            // completer is used.
                            deinitFuture = m4.a(new ChannelDispatcher(5, repository));
                            repository.d = deinitFuture;
                        }
                        repository.c.addAll(repository.b.values());
                        for (H.G_2 camera : (Collection<H.G_2>) repository.b.values()) {
                            F1.a_2 releaseFuture = camera.release();
                            c_2 onReleased = new c_2(8, repository, camera);
                            releaseFuture.a(T_2.a(), onReleased);
                        }
                        repository.b.clear();
                    }
                }
                // The outer completer goes to a callback that runs on `cameraX.d` once
                // `deinitFuture` finishes, so this future cannot finish before the repository's
                // deinit does.
                c_2 onDeinit = new c_2(1, cameraX, completer);
                deinitFuture.a(cameraX.d, onDeinit);
                return "CameraX shutdownInternal";
            }
            case 5: {
                // The completer is stored under the same lock that case 0 holds while it creates
                // this future.
                H.Q_2 repository = (H.Q_2) this.target;
                synchronized (repository.a) {
                    repository.e = completer;
                }
                return "CameraRepository-deinit";
            }
            case 6: {
                // Links the wrapped future to the completer through `M.f_2.e`, using the executor
                // from `T_2.a()`.
                F1.a_2 future = (F1.a_2) this.target;
                M.f_2.e(false, future, completer, T_2.a());
                return "nonCancellationPropagating[" + future + "]";
            }
            case 7: {
                // The future finishes only when other code uses the completer saved in field `o`;
                // the label carries the hash code so that instances can be told apart.
                R.k settableFuture = (R.k) this.target;
                settableFuture.o = completer;
                return "SettableFuture hashCode: " + settableFuture.hashCode();
            }
            case 8:
                ((R.m_2) this.target).d0 = completer;
                return "SurfaceOutputImpl close future complete";
            // Registers a handler on the job that wraps the completer, so the future follows the
            // job's completion.
            case 18:
                ((f3.p0_2) this.target).P(new K2.a_2(4, completer));
                return "Job.asListenableFuture";
            default: {
                // Launches `m.C_2` on `presence.g` and gives it the completer, which that
                // coroutine is left to use.
                m.G_2 presence = (m.G_2) this.target;
                f3.B_2.s(presence.g, null, null, new m.C_2(presence, completer, null), 3);
                return "FetchData for PipeCameraPresence0";
            }
        }
    }

    /**
     * Called when the reader has an image available; the kind decides what happens to the frame.
     */
    @Override
    public void c(H.m0_2 reader) {
        switch (this.kind) {
            case 2:
                // Counts each callback under the `S` lock before passing the reader on to `e`.
                s0_2 imageReader = (s0_2) this.target;
                synchronized (imageReader.S) {
                    imageReader.U++;
                }
                imageReader.e(reader);
                break;
            case 3:
                ((A.k) this.target).getClass();
                // Drains an image that arrives with no request pending: the latest image is
                // acquired and closed at once. The request ID in the log is always null here. An
                // IllegalStateException from acquiring is ignored.
                try {
                    o0_2 image = reader.acquireLatestImage();
                    r1.a_2.a("CaptureNode", "OnImageAvailableListener: mCurrentRequest ID = " + ((String) null) + ", image.isNull = " + (image == null));
                    if (image != null) {
                        O_2.a();
                        r1.a_2.f("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    }
                } catch (IllegalStateException ignored) {
                }
                break;
            default:
                // Keeps recent frames whose capture result shows settled focus, exposure and white
                // balance. Frames without camera capture info, and frames that fail the check, are
                // closed immediately.
                m.U_2 pipeReader = (m.U_2) this.target;
                X2.g_2.e(reader, "reader");
                try {
                    o0_2 image = reader.acquireLatestImage();
                    if (image != null) {
                        A.k captureNode = pipeReader.c;
                        captureNode.getClass();
                        i0 imageInfo = image.g();
                        N.b_2 cameraImageInfo = imageInfo instanceof N.b_2 ? (N.b_2) imageInfo : null;
                        H.x_2 captureResult = cameraImageInfo != null ? cameraImageInfo.a : null;
                        // Keep only frames whose focus and exposure/white balance have settled
                        if (captureResult != null && ((captureResult.f() == H.u_2.LOCKED_FOCUSED || captureResult.f() == H.u_2.PASSIVE_FOCUSED) && captureResult.d() == H.t_2.CONVERGED && captureResult.e() == H.v_2.CONVERGED)) {
                            Object evicted = null;
                            synchronized (captureNode.U_3) {
                                ArrayDeque queue = (ArrayDeque) captureNode.T;
                                // With three or more frames stored, one is taken out through `n()`
                                // before the new frame goes to the front. For example, with three
                                // stored, one leaves, the new one is added, and the count stays at
                                // three.
                                if (queue.size() >= 3) {
                                    evicted = captureNode.n();
                                }
                                queue.addFirst(image);
                            }
                            // The evicted frame is closed only when `V` is set; the `getClass()`
                            // call in the else branch throws NullPointerException if `V` is null,
                            // before the image is closed.
                            if (((N0_2) captureNode.V) != null && evicted != null) {
                                ((o0_2) evicted).close();
                            }
                        } else {
                            ((N0_2) captureNode.V).getClass();
                            image.close();
                        }
                    }
                } catch (IllegalStateException ignored) {
                    // The failure is logged only if level 6 is enabled for the tag.
                    if (r1.a_2.e(6, "CXCP")) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                }
                break;
        }
    }

    @Override
    public void d(M0_2 request) {
        // Sizes the producer to the requested resolution before taking its surface, then hands
        // that surface to the request. Each request gets a new single-thread executor, and `G.c_2`
        // receives the result for this surface.
        TextureRegistry.SurfaceProducer surfaceProducer = (TextureRegistry.SurfaceProducer) this.target;
        X2.g_2.e(request, "request");
        surfaceProducer.setCallback(new b1.i_2(18, request));
        Size size = request.b;
        surfaceProducer.setSize(size.getWidth(), size.getHeight());
        Surface surface = surfaceProducer.getSurface();
        X2.g_2.d(surface, "getSurface(...)");
        request.a(surface, Executors.newSingleThreadExecutor(), new G.c_2(3, surface));
    }

    @Override
    public void e(F0_2 value) {
        ((P_2) this.target).e(value);
    }

    /**
     * Closes the scanner whether the task succeeded or failed, so the scanner is used for a single
     * task.
     */
    @Override
    public void onComplete(C1.j_2 task) {
        BarcodeScanner barcodeScanner = (BarcodeScanner) this.target;
        X2.g_2.e(task, "it");
        barcodeScanner.close();
    }

    @Override
    public void onFailure(Exception exc) {
        // Falls back to `toString()` when the exception has no localized message; for example, a
        // bare `new Exception()` reports "java.lang.Exception".
        W2.l_2 onError = (W2.l_2) this.target;
        String localizedMessage = exc.getLocalizedMessage();
        onError.f(localizedMessage == null ? exc.toString() : localizedMessage);
    }

    /**
     * Routes a Flutter method call. The switch runs on the name's hashCode and each case then
     * confirms with `equals`, because different strings can share a hash. A null method, an
     * unknown name, or a hash match with a different name all end in `result.a()`. Most branches
     * launch a job on `activity.scope`, built from `RequestFactory.createRequest(method, result)`
     * and a job object that receives `result`.
     */
    @Override
    public void s(A2.a_2 call, A2.o_2 result) {
        MainActivity activity = (MainActivity) this.target;
        X2.g_2.e(call, "call");
        String method = (String) call.T;
        if (method == null) {
            result.a();
            return;
        }
        switch (method.hashCode()) {
            case -1489661680:
                if (method.equals("testConnection")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new FetchStringJob(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case -1135802828:
                if (method.equals("restoreOrientationPolicy")) {
                    // Screens narrower than 600dp get 1 (portrait), and others get -1
                    // (unspecified). For example, a 411dp phone is locked to portrait and an 800dp
                    // tablet is free to rotate.
                    activity.setRequestedOrientation(activity.getResources().getConfiguration().smallestScreenWidthDp < 600 ? 1 : -1);
                    result.c(null);
                    return;
                }
                result.a();
                return;
            case -653368590:
                if (method.equals("prepareAndStart")) {
                    // `configYaml` goes through `X2.g_2.b` before the cast. `presetWrapperYaml`
                    // may stay null, and a missing `bypassPackages` list falls back to `K2.t_2.S`.
                    Object configYamlArg = call.s("configYaml");
                    X2.g_2.b(configYamlArg);
                    String configYaml = (String) configYamlArg;
                    String presetWrapperYaml = (String) call.s("presetWrapperYaml");
                    List bypassPackages = (List) call.s("bypassPackages");
                    if (bypassPackages == null) {
                        bypassPackages = K2.t_2.S;
                    }
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new VpnStarter(activity, result, configYaml, presetWrapperYaml, bypassPackages, null), 2);
                    return;
                }
                result.a();
                return;
            case -339380950:
                if (method.equals("setCurrentTunnelName")) {
                    // `pendingState` is set synchronously, before the writer job is launched, so
                    // the activity holds the new id even before the job runs.
                    activity.pendingState = (String) call.s("id");
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new TunnelNameWriter(call, activity, result, null), 2);
                    return;
                }
                result.a();
                return;
            case -232871764:
                if (method.equals("batteryOptimizationStatus")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new MapResultTask(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 3540994:
                if (method.equals("stop")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new BridgeInitializer(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 201548498:
                if (method.equals("selectProxy")) {
                    // Both `group` and `proxy` go through `X2.g_2.b` before being passed to the
                    // job.
                    Object groupArg = call.s("group");
                    X2.g_2.b(groupArg);
                    String group = (String) groupArg;
                    Object proxyArg = call.s("proxy");
                    X2.g_2.b(proxyArg);
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new StartSessionJob(activity, result, group, (String) proxyArg, null), 2);
                    return;
                }
                result.a();
                return;
            case 224442144:
                if (method.equals("setPerAppRouting")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new PrefsWriter(call, activity, result, null), 2);
                    return;
                }
                result.a();
                return;
            case 353475194:
                if (method.equals("requestIgnoreBatteryOptimizations")) {
                    // First tries the per-app request screen with a "package:" URI built from this
                    // app's package name. Any Throwable falls back to the general battery
                    // optimization settings screen. If that also fails, the call reports
                    // "BatteryOpt" with the throwable's message, or "intent dispatch failed" when
                    // the message is null.
                    try {
                        String packageName = activity.getPackageName();
                        X2.g_2.d(packageName, "getPackageName(...)");
                        activity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS").setData(Uri.parse("package:".concat(packageName))));
                        result.c(null);
                        return;
                    } catch (Throwable th) {
                        try {
                            activity.startActivity(new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"));
                            result.c(null);
                            return;
                        } catch (Throwable th2) {
                            String message = th2.getMessage();
                            result.b("BatteryOpt", message == null ? "intent dispatch failed" : message, null);
                            return;
                        }
                    }
                }
                result.a();
                return;
            case 632347959:
                if (method.equals("regionSignals")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new FetchMapJob(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 723799126:
                if (method.equals("ruleProviderFailures")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new FetchTokenJob(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 743119118:
                if (method.equals("listInstalledApps")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new PackageListLoader(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 1106769635:
                if (method.equals("lastSessionTunnelId")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new FetchNameJob(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 1332588083:
                if (method.equals("markBatteryAdviceSeen")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new SignalTask(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 1409880896:
                if (method.equals("rehydrate")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new RehydrateJob(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 1457822360:
                if (method.equals("currentState")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new FetchSessionMapJob(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            case 1694655975:
                if (method.equals("testProxyDelay")) {
                    Object nameArg = call.s("name");
                    X2.g_2.b(nameArg);
                    String name = (String) nameArg;
                    // The method name is read from `call.T` again and passed through `X2.g_2.d`,
                    // unlike the other branches, which cast `call.T` directly.
                    Object methodName = call.T;
                    X2.g_2.d(methodName, "method");
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) methodName, result), null, new FetchLongJob(result, activity, name, null), 2);
                    return;
                }
                result.a();
                return;
            case 2055884972:
                if (method.equals("getPerAppRouting")) {
                    f3.B_2.s(activity.scope, RequestFactory.createRequest((String) call.T, result), null, new PrefsReader(result, null, activity), 2);
                    return;
                }
                result.a();
                return;
            default:
                result.a();
                return;
        }
    }

    @Override
    public boolean setZoom(float zoom) {
        double linearZoom = zoom;
        l2.r_2 scanner = (l2.r_2) this.target;
        try {
            l2.m_2 scannerCamera = scanner.c0_3;
            X2.g_2.b(scannerCamera);
            X.b_2 camera = scannerCamera.h;
            if (camera == null) {
                throw new l2.x_2();
            }
            H.D_2 cameraControl = camera.q();
            if (cameraControl != null) {
                ((H.c_2) cameraControl).h((float) linearZoom);
            }
            return true;
        } catch (l2.x_2 ignored) {
            return false;
        }
    }

    @Override
    public void w(Object reply) {
        ChannelDispatcher responder = (ChannelDispatcher) this.target;
        boolean handled = false;
        if (reply != null) {
            try {
                handled = ((JSONObject) reply).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((G.f_2) responder.target).d(handled);
    }

    /**
     * `session` is not stored. Kind 12 with a surface producer as target matches the cast in `d`.
     */
    public ChannelDispatcher(l2.m_2 session, TextureRegistry.SurfaceProducer producer) {
        this.kind = 12;
        this.target = producer;
    }
}
