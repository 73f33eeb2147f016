/*
 * Bundles a plan, its applied counts and an optional fallback, and renders them as log lines.
 * buildLogLines reads the plan's mode, ignoredCount and presetOnly to choose the wording and gets
 * the count text from PackageSelection. It also adds a warning line when an INCLUDE plan applied
 * none of its packages.
 */
package vpn.support;

import strings.StringFormats;
import app.support.PackageSelection;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/** Result of applying a per-app plan, with the optional fallback that replaced it. */
public final class PerAppOutcome {

  public final PerAppPlan plan;

  public final PerAppFallback fallback;

  public final PerAppApplied applied;

  @Override
  public final String toString() {
    return "PerAppOutcome(plan=" + plan + ", applied=" + applied + ", fallback=" + fallback + ")";
  }

  public PerAppOutcome(PerAppPlan plan, PerAppApplied applied, PerAppFallback fallback) {
    this.plan = plan;
      this.applied = applied;
      this.fallback = fallback;
  }

  /** Log lines describing the outcome, in display order. */
  public final ArrayList<PerAppLogLine> buildLogLines() {
    PerAppPlan perAppPlan = plan;
    int mode = perAppPlan.mode;
    ArrayList<PerAppLogLine> arrayList = new ArrayList<>();
    // The ignored-presets note appears only when some presets were ignored and no fallback
    // replaced the plan.
    if (perAppPlan.ignoredCount > 0 && fallback == null) {
      String ignoredLine = StringFormats.format("per-app routing: the INCLUDE list wins over ", " preset app(s)", perAppPlan.ignoredCount);
      arrayList.add(new PerAppLogLine(ignoredLine, false));
    }
    String describeInstallCounts = PackageSelection.describeInstallCounts(applied);
    // Mode 1 is INCLUDE. Mode 2 is ALL plus preset bypass when presetOnly is set, and EXCLUDE
    // otherwise. Any other mode is ALL, shown without counts.
    String concat = mode == 1 ? StringFormats.concat("per-app routing: INCLUDE (", describeInstallCounts, ")") : (mode != 2 || !perAppPlan.presetOnly) ? mode != 2 ? "per-app routing: ALL (default)" : StringFormats.concat("per-app routing: EXCLUDE (", describeInstallCounts, ")") : StringFormats.concat("per-app routing: ALL + preset bypass (", describeInstallCounts, ")");
    arrayList.add(new PerAppLogLine(concat, false));
    int appliedCount = applied.applied;
    // Example: applied 0 and skipped 4 give a total of 4, so in mode 1 the warning line below is
    // added.
    int total = applied.skipped + appliedCount;
    if (mode == 1 && total > 0 && appliedCount == 0) {
      String concat2;
      // The wording tells whether a fallback took over or every app simply tunnels.
      if (fallback != null) {
        concat2 = StringFormats.format("per-app routing: INCLUDE applied 0 of ", " apps (none installed), treated as ALL", total);
      } else {
        concat2 = StringFormats.format("per-app routing: INCLUDE applied 0 of ", " apps (none installed), every app tunnels", total);
      }
      arrayList.add(new PerAppLogLine(concat2, true));
    }
    PerAppFallback perAppFallback = fallback;
    // When a fallback exists, its line comes last and uses the fallback's own counts.
    if (perAppFallback != null) {
      String str3 = StringFormats.concat("per-app routing: ALL + preset bypass (", PackageSelection.describeInstallCounts(perAppFallback.applied), ")");
      arrayList.add(new PerAppLogLine(str3, false));
    }
    return arrayList;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PerAppOutcome)) {
      return false;
    }
    PerAppOutcome perAppOutcome = (PerAppOutcome) other;
    if (!Intrinsics.areEqual(plan, perAppOutcome.plan)) {
      return false;
    }
    if (!Intrinsics.areEqual(applied, perAppOutcome.applied)) {
      return false;
    }
    if (!Intrinsics.areEqual(fallback, perAppOutcome.fallback)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hashCode = ((plan.hashCode() * 31) + applied.hashCode()) * 31;
    PerAppFallback perAppFallback = fallback;
    // A missing fallback contributes 0, which agrees with equals treating two null fallbacks as
    // equal.
    return hashCode + (perAppFallback == null ? 0 : perAppFallback.hashCode());
  }
}
