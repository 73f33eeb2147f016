/*
 * Builds, once when the class loads, a table from TrafficVerdict ordinal to case numbers 1 to 7.
 * Cases follow declared order, so each is the ordinal plus one; for example, CUT (ordinal 1) maps
 * to 2.
 */
package app.presence;

/** Switch table that maps TrafficVerdict ordinals to case numbers. */
public abstract class TrafficVerdictOrdinals {
    public static final int[] $SwitchMap$app$presence$TrafficVerdict;

    static {
        // The table is sized from values() at run time. Each slot is set in its own try, so a
        // constant missing at run time leaves that slot 0, which matches no case.
        int[] map = new int[TrafficVerdict.values().length];
        try {
            map[TrafficVerdict.PASSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.CUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.MOVED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.UNMEASURED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.OFF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.CUT_SILENT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[TrafficVerdict.MOVED_SILENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$presence$TrafficVerdict = map;
    }
}
