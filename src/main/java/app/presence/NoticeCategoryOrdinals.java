/*
 * Fills a table from NoticeCategory ordinal to switch case number once, when the class loads.
 */
package app.presence;

/** Switch table that maps NoticeCategory ordinals to case numbers. */
public abstract class NoticeCategoryOrdinals {
    public static final int[] $SwitchMap$app$presence$NoticeCategory;

    static {
        // The table is sized from the run-time constant count. Each slot is set in its own try, so
        // a constant missing at run time leaves that slot 0, which matches no case.
        int[] map = new int[NoticeCategory.values().length];
        try {
            map[NoticeCategory.SERVERS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NoticeCategory.WHITELIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NoticeCategory.NO_INTERNET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$presence$NoticeCategory = map;
    }
}
