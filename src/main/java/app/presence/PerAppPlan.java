package app.presence;

import java.util.List;

/**
 * A per-app routing plan: mode, package list, count of ignored preset apps and
 * whether only presets are bypassed.
 */
public final class PerAppPlan {
    public final int mode;
    public final List packages;
    public final int ignoredCount;
    public final boolean presetOnly;

    // Bits in flags mark arguments that take their default: 4 for ignored, 8 for presetOnly.
    public PerAppPlan(int mode, List packages, int ignored, int flags) {
        this.mode = mode;
        this.packages = packages;
        // Bit 4 forces ignoredCount to 0 whatever ignored holds.
        this.ignoredCount = (flags & 4) != 0 ? 0 : ignored;
        // presetOnly is true unless bit 8 is set. For example, flags 12 gives ignoredCount 0 and
        // presetOnly false.
        this.presetOnly = (flags & 8) == 0;
    }


    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) getResult = true;
        else if (!(other instanceof PerAppPlan)) getResult = false;
        else if (mode != ((PerAppPlan) other).mode) getResult = false;
        else if (!packages.equals(((PerAppPlan) other).packages)) getResult = false;
        else if (ignoredCount != ((PerAppPlan) other).ignoredCount) getResult = false;
        else if (presetOnly != ((PerAppPlan) other).presetOnly) getResult = false;
        else getResult = true;

        return getResult;
    }

    public final int hashCode() {
        int h1 = Integer.hashCode(mode);
        int h2 = (h1 * 31) + packages.hashCode();
        int h3 = (h2 * 31) + Integer.hashCode(ignoredCount);
        return (h3 * 31) + Boolean.hashCode(presetOnly);
    }

    public final String toString() {
        return "PerAppPlan(mode=" + mode + ", packages=" + packages + ", ignoredCount=" + ignoredCount + ", presetOnly=" + presetOnly + ")";
    }
}
