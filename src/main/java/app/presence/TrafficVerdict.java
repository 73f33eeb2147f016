/*
 * Seven traffic verdicts; CUT_SILENT and MOVED_SILENT pair CUT and MOVED with silent forms.
 */
package app.presence;

public enum TrafficVerdict {
    PASSED,
    CUT,
    MOVED,
    UNMEASURED,
    OFF,
    CUT_SILENT,
    MOVED_SILENT;

    TrafficVerdict() {
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
