/*
 * Immutable pairing of a fallback plan with the counts applied under it. PerAppOutcome reads these
 * counts for its extra "ALL + preset bypass" line, and whether a fallback is present also changes
 * that class's wording.
 */
package app.presence;

import kotlin.jvm.internal.Intrinsics;

/**
 * A fallback per-app plan together with what was applied for it.
 */
public final class PerAppFallback {
    public final PerAppPlan plan;
    public final PerAppApplied applied;

    public PerAppFallback(PerAppPlan plan, PerAppApplied applied) {
        this.plan = plan;
        this.applied = applied;
    }

    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) getResult = true;
        else if (!(other instanceof PerAppFallback)) getResult = false;
        else if (!Intrinsics.areEqual(plan, ((PerAppFallback) other).plan)) getResult = false;
        else if (!Intrinsics.areEqual(applied, ((PerAppFallback) other).applied)) getResult = false;
        else getResult = true;
        return getResult;
    }

    /**
     * plan and applied must be non-null here, because their hashCode is called directly. equals
     * uses Intrinsics.areEqual and accepts nulls.
     */
    public final int hashCode() {
        int mixed = plan.hashCode();
        return mixed * 31 + applied.hashCode();
    }

    public final String toString() {
        return "PerAppFallback(plan=" + plan + ", applied=" + applied + ")";
    }

}
