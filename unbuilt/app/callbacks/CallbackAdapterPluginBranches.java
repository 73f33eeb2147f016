// CallbackAdapter's camera, barcode and key-event branches and interfaces: plugin-library code this
// program does not run, moved here unchanged and kept out of the build (see README).
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import B.B0_2;
import B.E_2;
import B.F0_2;
import B.M0_2;
import B.P_2;
import B.c_2;
import B.i0;
import B.o0_2;
import B.s0_2;
import B.v0_2;

import channel.AutoSetOnlyCall;
import channel.BatteryOptimizationStatusCall;
import channel.ConnectionHolder;
import channel.ConnectionsWantedUpdate;
import channel.CurrentStateCall;
import channel.FetchPastTunnelCall;
import channel.GetPerAppRoutingCall;
import channel.LastSessionTunnelIdCall;
import channel.ListInstalledAppsCall;
import channel.MarkBatteryAdviceSeenCall;
import channel.NetworkDnsCall;
import channel.PrepareAndStartCall;
import channel.RegionSignalsCall;
import channel.RehydrateCall;
import channel.RequestRecoveryCall;
import channel.RuleProviderFailuresCall;
import channel.SelectProxyCall;
import channel.ServiceHandle;
import channel.SetAutoNoticeCall;
import channel.SetCurrentTunnelNameCall;
import channel.SetPerAppRoutingCall;
import channel.SetRecoveryKitCall;
import channel.SetServerNoticeCall;
import channel.SetStatusNoticeCall;
import channel.StopCall;
import channel.TakeNetJournalCall;
import channel.TakeRecoveryMarkerCall;
import channel.TestConnectionCall;
import channel.TestMemberDelayCall;
import channel.TestProxyDelayCall;
import channel.TestSubscriptionDelaysCall;

import app.vpn.support.E4;
import app.vpn.support.m4;

/**
 * Implements many single-method interfaces at once. Inside a(), b() and c(), arity picks the
 * branch; the other methods cast target to the one type they expect. So target must match both the
 * arity and the interface through which the instance is reached.
 */
public final class CallbackAdapter
        implements a0.j_2, P_2, H.l0_2, M.a_2, j.a_2, A2.p_2, v0_2,
        C1.g_2, C1.f_2, C1.e_2, ZoomSuggestionOptions.ZoomCallback, A2.d {

    /** Selects which callback body this instance runs. */
    public final int arity;

    /**
     * Its runtime type is fixed by the pairing of arity and the method called; a wrong pairing
     * fails with ClassCastException at the cast.
     */
    public final Object target;

    /**
     * Stores both values with no checks, so the caller is responsible for pairing arity with a
     * fitting target.
     */
    public CallbackAdapter(int arity, Object target) {
        this.arity = arity;
        this.target = target;
    }

    /**
     * Passes input to target's f and casts the result, so target must be a K2.a_2 whose f returns
     * an F1.a_2.
     */
    @Override
    public F1.a_2 apply(Object input) {
        return (F1.a_2) ((K2.a_2) target).f(input);
    }

    /**
     * Fixes arity at 12 and keeps only the producer as target, the type d() casts target to.
     */
    public CallbackAdapter(l2.m_2 camera, TextureRegistry.SurfaceProducer producer) {
        this.arity = 12;
        this.target = producer;
    }

    /**
     * Forwards through X.c_2's f; the Void cast means the result must be null or a Void.
     */
    @Override
    public Object apply_2(Object input) {
        return (Void) ((X.c_2) target).f(input);
    }

    @Override
    public void a(Object value) {
        // Arity 13 sends value to an l2.f_2 target; every other arity, 12 included, sends it to an
        // l2.g_2 target.
        switch (arity) {
            default:
                ((l2.g_2) target).f(value);
                break;
            case 13:
                ((l2.f_2) target).f(value);
                break;
        }
    }

    @Override
    public Object b(a0.i_2 completer) {
        // Each branch hands the completer to some holder and returns a text label at once. Arities
        // without a case of their own fall to the default branch, which casts target to m.F_2.
        switch (arity) {
            case 0: {
                E_2 cameraX = (E_2) target;
                cameraX.n.f();
                // When o reports a value, that value is reset under the lock in value.a: b is
                // disabled, c is cleared and d is set to -1.
                if (cameraX.o.a()) {
                    B0_2 value = (B0_2) cameraX.o.getValue();
                    synchronized (value.a) {
                        value.b.disable();
                        value.c.clear();
                        value.d = -1;
                    }
                }
                H.Q_2 repository = cameraX.a;
                Object obj = repository.a;
                F1.a_2 deinitFuture;
                synchronized (obj) {
                    // When repository.b is empty, nothing is released: the stored future d is
                    // reused, or M.h_2.U if none is stored.
                    if (repository.b.isEmpty()) {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            deinitFuture = M.h_2.U;
                        }
                    } else {
                        deinitFuture = repository.d;
                        if (deinitFuture == null) {
                            // The future is built once, through arity 5, which stores the
                            // completer in repository.e. Later calls reuse repository.d.
                            deinitFuture = m4.a(new CallbackAdapter(5, repository));
                            repository.d = deinitFuture;
                        }
                        // Every entry of b is copied into c and released, with c_2 kind 8 attached
                        // to its release future, and b is then emptied. All of this runs under
                        // repository.a's lock.
                        repository.c.addAll(repository.b.values());
                        Iterator it = repository.b.values().iterator();
                        while (it.hasNext()) {
                            H.G_2 camera = (H.G_2) it.next();
                            F1.a_2 releaseFuture = camera.release();
                            c_2 onReleased = new c_2(8, repository, camera);
                            releaseFuture.a(app.vpn.support.U_2.a(), onReleased);
                        }
                        repository.b.clear();
                    }
                }
                // When deinitFuture finishes, c_2(1, cameraX, completer) runs on cameraX.d. The
                // label below is returned before that happens.
                c_2 onDeinit = new c_2(1, cameraX, completer);
                deinitFuture.a(cameraX.d, onDeinit);
                return "CameraX shutdownInternal";
            }
            case 5: {
                H.Q_2 repository = (H.Q_2) target;
                synchronized (repository.a) {
                    // Taken under the same lock that case 0 holds while it creates the future
                    // through this arity.
                    repository.e = completer;
                }
                return "CameraRepository-deinit";
            }
            case 6: {
                F1.a_2 future = (F1.a_2) target;
                // Passes false, the future and the completer to M.f_2.e, with the executor from
                // U_2.a().
                M.f_2.e(false, future, completer, app.vpn.support.U_2.a());
                return "nonCancellationPropagating[" + future + "]";
            }
            case 7: {
                R.k settable = (R.k) target;
                // The label carries the settable's hash code so it can be told apart from others.
                settable.o = completer;
                return "SettableFuture hashCode: " + settable.hashCode();
            }
            case 8:
                ((R.m_2) target).d0 = completer;
                return "SurfaceOutputImpl close future complete";
            case 18:
                ((f3.p0_2) target).P(new K2.a_2(3, completer));
                return "Job.asListenableFuture";
            default: {
                m.F_2 presence = (m.F_2) target;
                // Passes presence.g, a new m.B_2 holding presence and completer, and the value 3
                // to f3.B_2.s.
                f3.B_2.s(presence.g, null, null, new m.B_2(presence, completer, null), 3);
                return "FetchData for PipeCameraPresence0";
            }
        }
    }

    @Override
    public void c(H.m0_2 reader) {
        switch (arity) {
            case 2: {
                s0_2 owner = (s0_2) target;
                synchronized (owner.S) {
                    // U is incremented under owner.S's lock, and owner.e(reader) then runs outside
                    // that lock.
                    owner.U++;
                }
                owner.e(reader);
                break;
            }
            case 3: {
                try {
                    // Any image acquired here is logged and closed straight away. An
                    // IllegalStateException from the reader is swallowed below.
                    o0_2 image = reader.acquireLatestImage();
                    r1.a_2.a("CaptureNode",
                            "OnImageAvailableListener: mCurrentRequest ID = null, image.isNull = " + (image == null));
                    if (image != null) {
                        app.vpn.support.P_2.a();
                        r1.a_2.f("CaptureNode",
                                "Discarding ImageProxy which was inadvertently acquired: " + image);
                        image.close();
                    }
                } catch (IllegalStateException e) {
                    // Nothing to discard when the reader cannot supply an image.
                }
                break;
            }
            default: {
                m.S_2 session = (m.S_2) target;
                try {
                    o0_2 image = reader.acquireLatestImage();
                    if (image != null) {
                        A.k buffer = session.c;
                        i0 info = image.g();
                        Object evicted = null;
                        H.x_2 captureResult;
                        if (info instanceof N.b_2) {
                            captureResult = ((N.b_2) info).a;
                        } else {
                            captureResult = null;
                        }
                        // Only frames with settled focus and converged 3A states are kept.
                        if (captureResult == null
                                || (captureResult.f() != H.u_2.LOCKED_FOCUSED
                                        && captureResult.f() != H.u_2.PASSIVE_FOCUSED
                                        || (captureResult.d() != H.t_2.CONVERGED
                                                || captureResult.e() != H.v_2.CONVERGED))) {
                            // A frame is closed right away when it fails the test, or when its
                            // info is not an N.b_2 and so it has no capture result.
                            image.close();
                        } else {
                            synchronized (buffer.U_3) {
                                // Keeps at most 3 images. At 3 or more, o() removes one before the
                                // new image is pushed to the front, so a fourth frame evicts one
                                // and the size stays 3.
                                if (((ArrayDeque) buffer.T).size() >= 3) {
                                    evicted = buffer.o();
                                }
                                ((ArrayDeque) buffer.T).addFirst(image);
                            }
                            // The evicted image is closed only when buffer.V is non-null, and this
                            // happens after the lock is released.
                            if (buffer.V != null && evicted != null) {
                                ((o0_2) evicted).close();
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // Logs only when r1.a_2.e allows level 6 for this tag.
                    if (r1.a_2.e(6, "CXCP")) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void d(M0_2 request) {
        TextureRegistry.SurfaceProducer producer = (TextureRegistry.SurfaceProducer) target;
        // The callback and the size are set on the producer before its surface is fetched and
        // handed to the request.
        producer.setCallback(new b1.i_2(18, request));

        Size size = request.b;

        producer.setSize(size.getWidth(), size.getHeight());
        Surface surface = producer.getSurface();
        // Every call creates a new single-thread executor for this one request.
        Executor executor = Executors.newSingleThreadExecutor();

        // Gives the request the producer's surface, with G.c_2(3, surface) as the result callback.
        request.a(surface, executor, new G.c_2(3, surface));
    }

    @Override
    public void e(F0_2 value) {
        ((P_2) target).e(value);
    }

    @Override
    public void f(Object obj) {
        // target is another CallbackAdapter whose own target is a G.f_2, and the reply's flag is
        // passed to that object's d.
        CallbackAdapter outer = (CallbackAdapter) target;
        // A null reply, or JSON without a readable boolean "handled", leaves handled false, and
        // d(false) is still called.
        boolean handled = false;
        if (obj != null) {
            try {
                handled = ((JSONObject) obj).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((G.f_2) outer.target).d(handled);
    }

    @Override
    public void onComplete(C1.j_2 task) {
        // The task's result is never read; the scanner is closed on every completion.
        BarcodeScanner barcodeScanner = (BarcodeScanner) target;
        barcodeScanner.close();
    }

    @Override
    public void onFailure(Exception exception) {
        W2.l_2 callback = (W2.l_2) target;
        String localizedMessage = exception.getLocalizedMessage();
        // Falls back to toString() when there is no localized message, so callback.f always
        // receives non-null text.
        callback.f(localizedMessage != null ? localizedMessage : exception.toString());
    }


    @Override
    public boolean setZoom(float f) {
        l2.s_2 host = (l2.s_2) target;
        l2.m_2 camera = host.c0_3;
        X2.g_2.b(camera);

        try {
            X.b_2 handle = camera.h;
            // A null handle throws l2.y_2, which the catch turns into false. A null zoom control
            // skips the zoom but still returns true.
            if (handle == null) {
                throw new l2.y_2();
            }

            H.D_2 zoomControl = handle.q();
            if (zoomControl != null) {
                ((H.c_2) zoomControl).h(f);
            }
            return true;
        } catch (l2.y_2 e) {
            return false;
        }
    }
}
