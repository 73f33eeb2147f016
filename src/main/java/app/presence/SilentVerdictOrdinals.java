package app.presence;

/** Switch table that maps the silent TrafficVerdict ordinals to case numbers. */
public abstract class SilentVerdictOrdinals {
    public static final int[] $SwitchMap$app$presence$TrafficVerdict;

    static {
        // Only the two silent verdicts get cases. Every other verdict stays 0 and matches no case.
        int[] map = new int[TrafficVerdict.values().length];
        try {
            map[TrafficVerdict.CUT_SILENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.MOVED_SILENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$presence$TrafficVerdict = map;
    }
}
