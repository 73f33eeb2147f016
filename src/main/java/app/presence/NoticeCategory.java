/*
 * Three notice categories, which NoticeCategoryOrdinals numbers 1 to 3 in declared order.
 */
package app.presence;

public enum NoticeCategory {
    SERVERS,
    WHITELIST,
    NO_INTERNET;

    NoticeCategory() {
    }

    private static final /* synthetic */ kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());


}
