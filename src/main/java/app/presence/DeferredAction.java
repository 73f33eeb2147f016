/*
 * Runs one of two deferred jobs over two captured values when invoked as a no-argument Kotlin
 * function, and always returns Unit. Kind 0 posts a PostAction, built from the service and the
 * captured reference, onto the service's main handler. Kind 1 appends one line to the journal file
 * of a DaySwitchReporter. If that file already holds 500 lines or more, it is first trimmed to its
 * last 499. The append works with the reporter's cached line count, which it reads and updates
 * while holding the reporter's lock.
 */
package app.presence;


import android.util.Log;

import app.callbacks.PostAction;

import kotlin.io.CloseableKt;
import app.support.ErrorMessages;
import kotlin.io.FilesKt;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;

/** Deferred actions on two captured values, chosen by {@link #kind}. */
public final class DeferredAction implements Function0 {
    /**
     * 0 has the main thread cancel the server notice, 1 appends a journal line, and other kinds do
     * nothing.
     */
    public final int kind;
    /**
     * For kind 0 this is the VPN service; for kind 1 it is the DaySwitchReporter whose file and
     * count are used.
     */
    public final Object first;
    /**
     * For kind 0 this is a Ref.ObjectRef; for kind 1 it is the line text, without its trailing
     * newline.
     */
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
                kotlin.jvm.internal.Ref.ObjectRef callback = (kotlin.jvm.internal.Ref.ObjectRef) this.second;
                service.mainHandler.post(new PostAction(22, service, callback));
                break;
            }
            case 1: {
                DaySwitchReporter journal = (DaySwitchReporter) this.first;
                String line = (String) this.second;
                // Reading lineCount, changing the file and storing the new count all happen under
                // this lock, so appends through this class that use the same reporter cannot
                // interleave.
                synchronized (journal) {
                    try {
                        File parent = journal.file.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        // A missing file resets the cache to 0, so a count left over from a
                        // deleted file is not carried forward.
                        if (!journal.file.exists()) {
                            journal.lineCount = 0;
                        }
                        Integer cached = journal.lineCount;
                        // A null cache costs one full read to count the lines; later appends use
                        // the stored count instead.
                        int lines = cached != null ? cached : FilesKt.readLines(journal.file, Charsets.UTF_8).size();
                        // a full journal is cut down to 499 lines before the new one goes in
                        if (lines >= 500) {
                            // Example: with 500 lines, drop(all, 1) keeps the last 499, and they
                            // are rewritten joined by "\n" with a final "\n". The new line then
                            // makes 500 again. A limit of -1 means nothing is truncated.
                            List all = FilesKt.readLines(journal.file, Charsets.UTF_8);
                            FilesKt.writeText(journal.file,
                                    kotlin.collections.CollectionsKt.joinToString(kotlin.collections.CollectionsKt.drop(all, all.size() - 499), "\n", "", "\n", -1, "...", null),
                                    Charsets.UTF_8);
                            lines = 499;
                        }
                        String text = line + "\n";
                        // The second argument opens the file for appending, so earlier lines stay.
                        FileOutputStream stream = new FileOutputStream(journal.file, true);
                        try {
                            FilesKt.writeTextImpl(stream, text, Charsets.UTF_8);
                        } catch (Throwable writeError) {
                            // closeFinally closes the stream and attaches any close failure to the
                            // write error, which is then rethrown to the outer handler.
                            CloseableKt.closeFinally(stream, writeError);
                            throw writeError;
                        }
                        stream.close();
                        // The count advances only after both the write and the close succeed.
                        journal.lineCount = lines + 1;
                    } catch (Throwable throwable) {
                        // Every failure is logged and swallowed here, including directory
                        // creation, reading, trimming and writing, so the caller of invoke never
                        // sees it.
                        Log.w("NeonVpn.NetJournal", ErrorMessages.describeError("net journal append failed", throwable));
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
