package app.presence;

/**
 * Switch tables look up cases by name through ordinal(), so reordering the constants keeps their
 * case numbers.
 */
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

    private static final /* synthetic */ Q2.a_2 $ENTRIES = new Q2.b_2(values());
}
