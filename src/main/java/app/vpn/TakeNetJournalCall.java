/*
 * A coroutine body drains the network journal under the app's files directory and returns its
 * non-blank lines. The journal is renamed to a sibling with a .taking suffix, read as UTF-8 lines
 * and filtered, then the renamed copy is deleted. All of this happens while the class lock is
 * held. Any failure inside the lock is logged and yields an empty list.
 */
package app.vpn;

import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;
import java.util.ArrayList;

import app.support.ErrorMessages;

public final class TakeNetJournalCall extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public TakeNetJournalCall(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        return ((TakeNetJournalCall) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TakeNetJournalCall(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.vpn.support.ResultUtils.throwOnFailure(obj);
        // The .taking copy is made in this file's parent directory, so the rename stays within one
        // directory.
        File file = new File(this.activity.getFilesDir(), "diagnostics/net-journal.jsonl");
        // One lock for every take in this process, so two takes never share the ".taking" file.
        synchronized (TakeNetJournalCall.class) {
            File file2 = new File(file.getParentFile(), file.getName() + ".taking");
            try {
                // Move the journal aside first so that new entries go to a fresh file.
                if (!file.renameTo(file2)) {
                    // A missing journal or a failed rename returns an empty list without reading
                    // anything.
                    return kotlin.collections.CollectionsKt.emptyList();
                }
                java.util.List list = kotlin.io.FilesKt.readLines(file2, kotlin.text.Charsets.UTF_8);
                ArrayList arrayList = new ArrayList();
                for (Object line : list) {
                    // Both empty and whitespace-only lines are dropped; for example, lines "x", ""
                    // and "   " give a one-element list.
                    if (!kotlin.text.StringsKt.isBlank((String) line)) {
                        arrayList.add(line);
                    }
                }
                // The delete runs only after a successful read; if reading throws, the catch
                // returns an empty list and the .taking file is left in place.
                file2.delete();
                return arrayList;
            } catch (Throwable th) {
                Log.w("NeonVpn.NetJournal", ErrorMessages.describeError("net journal take failed", th));
                return kotlin.collections.CollectionsKt.emptyList();
            }
        }
    }
}
