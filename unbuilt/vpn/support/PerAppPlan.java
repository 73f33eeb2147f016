/*
 * Holds a per-app routing plan and compares by all four fields. The constructor derives
 * ignoredCount and presetOnly from a flag mask, while mode and packages are stored as given.
 */
package vpn.support;

import java.util.List;

public final class PerAppPlan {

    public final int mode;

    public final int ignoredCount;

    public final List<String> packages;

    public final boolean presetOnly;

    // Bit 4 of defaultsMask leaves ignoredCount at 0; without bit 8 the plan is preset-only.
    public PerAppPlan(int mode, List<String> packages, int ignoredCount, int defaultsMask) {
        // Example: mask 4 with ignoredCount 3 stores 0 and presetOnly true; mask 12 stores 0 and
        // false; mask 0 keeps 3 and gives true.
        int resolvedIgnoredCount = (defaultsMask & 4) != 0 ? 0 : ignoredCount;
        boolean resolvedPresetOnly = (defaultsMask & 8) == 0;
        this.mode = mode;
        this.packages = packages;
        this.ignoredCount = resolvedIgnoredCount;
        this.presetOnly = resolvedPresetOnly;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PerAppPlan) {
                PerAppPlan perAppPlan = (PerAppPlan) other;
                if (mode == perAppPlan.mode && packages.equals(perAppPlan.packages)
                        && ignoredCount == perAppPlan.ignoredCount && presetOnly == perAppPlan.presetOnly) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = Integer.hashCode(mode) * 31;
        // Same 31-based chain in the field order mode, packages, ignoredCount, presetOnly, so
        // equal plans hash alike.
        int hashCode2 = (packages.hashCode() + hashCode) * 31;
        int hashCode3 = (Integer.hashCode(ignoredCount) + hashCode2) * 31;
        return Boolean.hashCode(presetOnly) + hashCode3;
    }

    @Override
    public String toString() {
        return "PerAppPlan(mode=" + mode + ", packages=" + packages + ", ignoredCount=" + ignoredCount + ", presetOnly=" + presetOnly + ")";
    }
}
