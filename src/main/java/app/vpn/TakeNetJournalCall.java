package app.vpn;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;
import java.util.ArrayList;

import app.presence.DaySwitchReporter;
import app.vpn.support.ErrorLogFormatter;

/**
 * Takes all journal entries at once: it renames the file aside, reads it, deletes it and returns
 * the lines that pass the filter.
 */
public final class TakeNetJournalCall extends P2.h_2 implements W2.p_2 {
    public final MainActivity activity;

    public TakeNetJournalCall(MainActivity mainActivity, N2.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object e(Object obj, Object continuation) {
        f3.x_2 coroutineScope = (f3.x_2) obj;
        return ((TakeNetJournalCall) g((N2.d) continuation, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new TakeNetJournalCall(this.activity, continuation);
    }

    @Override
    public final Object h(Object obj) {
        app.vpn.support.M_2.b(obj);
        File file = new File(this.activity.getFilesDir(), "diagnostics/net-journal.jsonl");
        DaySwitchReporter daySwitchReporter = new DaySwitchReporter(file);
        synchronized (daySwitchReporter) {
            // This sits in the same directory as the journal, so the move is a plain rename, not a
            // copy.
            File file2 = new File(file.getParentFile(), file.getName() + ".taking");
            try {
                // Move the journal aside first so that new entries go to a fresh file.
                if (!file.renameTo(file2)) {
                    // A missing journal or a failed rename returns K2.t_2.S without reading
                    // anything.
                    return K2.t_2.S;
                }
                ArrayList list = w1.i0.a(file2, d3.a_2.a);
                ArrayList arrayList = new ArrayList();
                for (Object line : list) {
                    if (!d3.f_2.k((String) line)) {
                        arrayList.add(line);
                    }
                }
                file2.delete();
                return arrayList;
            } catch (Throwable th) {
                Log.w("NeonVpn.NetJournal", ErrorLogFormatter.format("net journal take failed", th));
                return K2.t_2.S;
            }
        }
    }
}
