/*
 * Maps NoticeKind ordinals to case numbers when the class loads. Cases follow NO_INTERNET,
 * SERVERS, WHITELIST, not declared order, so SERVERS (ordinal 0) gets 2.
 */
package app.presence;

/** Switch table that maps NoticeKind ordinals to case numbers. */
public abstract class NoticeKindOrdinals {
    public static final int[] $SwitchMap$app$presence$NoticeKind;

    static {
        // Each assignment catches NoSuchFieldError on its own, so a constant absent at run time
        // leaves its slot 0.
        int[] map = new int[NoticeKind.values().length];
        try {
            map[NoticeKind.NO_INTERNET.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NoticeKind.SERVERS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NoticeKind.WHITELIST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$presence$NoticeKind = map;
    }
}
