/*
 * Three notice kinds, declared in a different order from NoticeCategory, so the two enums'
 * ordinals don't line up.
 */
package app.presence;

public enum NoticeKind {
    SERVERS,
    NO_INTERNET,
    WHITELIST;

    NoticeKind() {
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());


}
