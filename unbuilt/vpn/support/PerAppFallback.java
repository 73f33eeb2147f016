/*
 * Pairs the plan used as a fallback with its own applied counts, compared by value over both
 * fields. When a PerAppOutcome holds one, its log lines report these counts under ALL plus preset
 * bypass.
 */
package vpn.support;

import kotlin.jvm.internal.Intrinsics;

public final class PerAppFallback {

  public final PerAppApplied applied;

  public final PerAppPlan plan;

  public PerAppFallback(PerAppPlan plan, PerAppApplied applied) {
    this.plan = plan;
      this.applied = applied;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PerAppFallback)) {
      return false;
    }
    PerAppFallback perAppFallback = (PerAppFallback) other;
    if (!Intrinsics.areEqual(plan, perAppFallback.plan)) {
      return false;
    }
    if (!Intrinsics.areEqual(applied, perAppFallback.applied)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Same 31-based combining as PerAppApplied, applied to the two nested hashes in the order
    // plan, applied.
    return (plan.hashCode() * 31) + applied.hashCode();
  }

  @Override
  public String toString() {
    return "PerAppFallback(plan=" + plan + ", applied=" + applied + ")";
  }
}
