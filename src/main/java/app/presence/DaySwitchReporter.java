package app.presence;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import java.time.LocalDate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

/**
 * Builds a switch record (from, to and the current day) as one JSON line and
 * hands it to the journal sink.
 */
public final class DaySwitchReporter {
    public final File file;
    public final kotlin.jvm.functions.Function0 daySource;
    public final kotlin.jvm.functions.Function1 sink;

    public Integer lineCount;

    /**
     * @param file the journal file.
     */
    public DaySwitchReporter(File file) {
        // Day source and sink are fixed here, and the file is only stored.
        // The local date, as 2026-12-16.
        Function0 byClock = () -> LocalDate.now().toString();
        // The action runs later, on the journal's worker thread.
        Function1 bySupplier = action -> {
            worker.execute(() -> ((Function0) action).invoke());
            return Unit.INSTANCE;
        };
        this.file = file;
        this.daySource = byClock;
        this.sink = bySupplier;
    }

    public final void reportSwitch(String from, String to) {
        // Only from is checked; to goes to JSONObject.quote as given.
        Intrinsics.checkNotNullParameter(from, "from");
        String quotedFrom = JSONObject.quote(from);
        String quotedTo = JSONObject.quote(to);
        // daySource must return a String, or this cast throws ClassCastException.
        String quotedDay = JSONObject.quote((String) daySource.invoke());

        StringBuilder sb = new StringBuilder();
        sb.append("{\"t\":\"switch\",\"from\":");
        sb.append(quotedFrom);
        sb.append(",\"to\":");
        sb.append(quotedTo);
        sb.append(",\"day\":");
        // The finished line has the form {"t":"switch","from":<from>,"to":<to>,"day":<day>}, each
        // value passed through JSONObject.quote.
        String r = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(r);
        sb2.append(quotedDay);
        sb2.append("}");
        String line = sb2.toString();
        sink.invoke(new DeferredAction(1, this, line));
    }

    // Single daemon thread shared by all journal work.
    public static final ExecutorService worker = Executors.newSingleThreadExecutor(new JournalThreadFactory());

}
