package app.presence;

/**
 * Switch tables look up cases by name through ordinal(), so reordering the constants keeps their
 * case numbers.
 */
public enum NoticeKind {
    SERVERS,
    NO_INTERNET,
    WHITELIST;

    NoticeKind() {
    }

    private static final /* synthetic */ Q2.a_2 $ENTRIES = new Q2.b_2(values());


}
