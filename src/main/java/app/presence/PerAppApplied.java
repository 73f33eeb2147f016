/*
 * Immutable pair of counts, compared and hashed by value. PerAppOutcome adds the two into a total
 * and passes the pair to PackageSelection.describeCounts for its summaries.
 */
package app.presence;

/**
 * Counts of per-app routing entries that were applied and that were skipped.
 */
public final class PerAppApplied {
    public final int appliedCount;
    public final int skippedCount;
    public PerAppApplied(int appliedCount, int skippedCount) {
        this.appliedCount = appliedCount;
        this.skippedCount = skippedCount;
    }
    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) getResult = true;
        else if (!(other instanceof PerAppApplied)) getResult = false;
        else {
            if (appliedCount != ((PerAppApplied) other).appliedCount) getResult = false;
            else getResult = skippedCount == ((PerAppApplied) other).skippedCount;
        }
        return getResult;
    }
    /**
     * Returns the skipped hash plus 31 times the applied hash. For example, applied 2 and skipped
     * 1 give 2 × 31 + 1 = 63.
     */
    public final int hashCode() {
        return Integer.hashCode(skippedCount)
                + Integer.hashCode(appliedCount) * 31;
    }
    public final String toString() {
        return "PerAppApplied(applied=" + appliedCount + ", skipped=" + skippedCount + ")";
    }
}
