package app.presence;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.vpn.support.NoticeParser;

/** Caches the parsed notice and parses again only when the file text changed. */
public final class NoticeCache {
    public final FileTextCache reader;

    public String lastRaw;
    public StatusNotice snapshot;


    public NoticeCache(File file) {
        reader = new FileTextCache(file);
        snapshot = StatusNotice.defaults;
    }

    /**
     * Synchronized, so lastRaw and snapshot are always updated as a pair.
     */
    public final synchronized StatusNotice current() {
        String raw;
        raw = null;
        try {
            raw = reader.readCached();
        } catch (Exception unused) {
            // Unreadable file: compare and parse as null.
        }

        // Since lastRaw starts as null, an unreadable file on the first call keeps the defaults
        // without parsing.
        if (!Intrinsics.areEqual(raw, lastRaw)) {
            snapshot = NoticeParser.parse(raw);
            lastRaw = raw;
        }

        return snapshot;
    }


}
