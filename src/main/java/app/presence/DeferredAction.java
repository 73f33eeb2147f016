package app.presence;

import H.S0_2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import app.callbacks.PostAction;

import app.vpn.support.CloseHelper;
import app.vpn.support.ErrorLogFormatter;
import app.vpn.support.FileIo;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

/** Deferred actions on two captured values, chosen by {@link #kind}. */
public final class DeferredAction implements Function0 {
    /**
     * 0 posts a callback, 1 appends a journal line, and 2 and 3 read camera metadata. Kind 4 hands
     * the second value to the first; 5 and up unregister camera availability callbacks.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DeferredAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                NeonVpnService service = (NeonVpnService) this.first;
                X2.m_2 callback = (X2.m_2) this.second;
                service.mainHandler.post(new PostAction(22, service, callback));
                break;
            }
            case 1: {
                DaySwitchReporter journal = (DaySwitchReporter) this.first;
                String line = (String) this.second;
                // Locking the journal keeps the line count and the trimming consistent across
                // concurrent appends.
                synchronized (journal) {
                    try {
                        File parent = journal.file.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        if (!journal.file.exists()) {
                            // A missing file resets the cached count to 0, so the file is not
                            // read.
                            journal.lastDay = 0;
                        }
                        Integer cached = journal.lastDay;
                        // Without a cached count, the file is read once to count its lines.
                        int lines = cached != null ? cached : FileIo.readLines(journal.file, Charsets.UTF_8).size();
                        // a full journal is cut down to 499 lines before the new one goes in
                        if (lines >= 500) {
                            // Example: 512 lines keep their last 499, and the append then makes
                            // 500.
                            ArrayList all = FileIo.readLines(journal.file, Charsets.UTF_8);
                            FileIo.writeText(journal.file,
                                    K2.l_2.p(K2.l_2.m(all.size() - 499, all), "\n", null, "\n", null, 58),
                                    Charsets.UTF_8);
                            lines = 499;
                        }
                        String text = line + "\n";
                        FileOutputStream stream = new FileOutputStream(journal.file, true);
                        try {
                            FileIo.writeToStream(stream, text, Charsets.UTF_8);
                        } catch (Throwable writeError) {
                            // The stream is closed with the write error attached, then the error
                            // goes on to the outer catch.
                            CloseHelper.closeFinally(stream, writeError);
                            throw writeError;
                        }
                        stream.close();
                        // The count changes only after a complete append; a failure leaves the old
                        // value.
                        journal.lastDay = lines + 1;
                    } catch (Throwable throwable) {
                        Log.w("NeonVpn.NetJournal", ErrorLogFormatter.format("net journal append failed", throwable));
                    }
                }
                break;
            }
            case 2: {
                m.O_2 config = (m.O_2) this.first;
                List surfaceConfigs = (List) this.second;
                u.r_2 cameraMetadata = config.a;
                // Stream use cases are read only from API 33; older devices answer false.
                if (Build.VERSION.SDK_INT >= 33) {
                    CameraCharacteristics.Key key = CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES;
                    long[] useCases = (long[]) ((v.X_2) cameraMetadata).c(key);
                    // Missing or empty use cases answer false. An empty config list checked
                    // against a non-empty set answers true.
                    if (useCases != null && useCases.length != 0) {
                        HashSet<Long> supported = new HashSet<>();
                        for (long useCase : useCases) {
                            supported.add(useCase);
                        }
                        // true only when every stream's use case is supported
                        for (Object streamConfig : surfaceConfigs) {
                            if (!supported.contains(((S0_2) streamConfig).c.a())) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
            case 3: {
                u.r_2 cameraMetadata = (u.r_2) this.first;
                CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES;
                Range<Integer>[] ranges = (Range<Integer>[]) ((v.X_2) cameraMetadata).c(key);
                Range<Integer> best = null;
                if (ranges != null && ranges.length != 0) {
                    for (Range<Integer> range : ranges) {
                        Integer upper = range.getUpper();
                        Integer lower = range.getLower();
                        // some devices report the bounds multiplied by 1000
                        if (range.getUpper().intValue() >= 1000) {
                            // Example: 30000 becomes 30.
                            upper = range.getUpper().intValue() / 1000;
                        }
                        if (range.getLower().intValue() >= 1000) {
                            lower = range.getLower().intValue() / 1000;
                        }
                        Range<Integer> scaled = new Range<>(lower, upper);
                        Integer scaledUpper = scaled.getUpper();
                        // the 30 fps range with the lowest lower bound
                        if (scaledUpper != null && scaledUpper.intValue() == 30
                                && (best == null || scaled.getLower().intValue() < best.getLower().intValue())) {
                            best = scaled;
                        }
                    }
                }
                return best;
            }
            case 4:
                ((K2.a_2) this.first).f((v.c_2) this.second);
                break;
            case 5:
                ((CameraManager) this.first).unregisterAvailabilityCallback((v.E_2) this.second);
                break;
            case 6: {
                v.b0_2 holder = (v.b0_2) this.first;
                v.Y_2 callback = (v.Y_2) this.second;
                holder.U.unregisterAvailabilityCallback(callback);
                break;
            }
            default:
                ((CameraManager) this.first).unregisterAvailabilityCallback((v.Y_2) this.second);
                break;
        }
        return Unit.INSTANCE;
    }
}
