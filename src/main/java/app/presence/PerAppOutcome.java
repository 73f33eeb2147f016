/*
 * Turns a per-app routing result (plan, applied counts and an optional fallback) into an ordered
 * list of log lines. toLogLines emits, in this order: an optional note on ignored presets, exactly
 * one mode line, an optional warning when INCLUDE applied nothing, and an optional fallback line.
 * Mode 1 reads as INCLUDE. Mode 2 reads as ALL + preset bypass or EXCLUDE. Any other mode reads as
 * ALL (default). Equality and hash cover all three fields, and fallback may be null.
 */
package app.presence;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import app.vpn.support.PackageSelection;

public final class PerAppOutcome {
    public final PerAppPlan plan;
    public final PerAppApplied applied;
    public final PerAppFallback fallback;
    public PerAppOutcome(PerAppPlan plan, PerAppApplied applied, PerAppFallback fallback) {
        this.plan = plan;
        this.applied = applied;
        this.fallback = fallback;
    }

    public final ArrayList<PerAppLogLine> toLogLines() {
        PerAppPlan plan = this.plan;

        int mode = plan.mode;

        ArrayList<PerAppLogLine> list = new ArrayList<>();

        // The note appears only when there is no fallback. For example, ignoredCount 3 with no
        // fallback gives "per-app routing: the INCLUDE list wins over 3 preset app(s)".
        if (plan.ignoredCount > 0 && this.fallback == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("per-app routing: the INCLUDE list wins over ");
            sb.append(plan.ignoredCount);
            sb.append(" preset app(s)");
            list.add(new PerAppLogLine(sb.toString(), false));
        }

        PerAppApplied applied = this.applied;

        String summary = PackageSelection.describeCounts(applied);

        // presetOnly is tested before the plain mode-2 branch, so a preset-only plan never gets
        // the EXCLUDE wording.
        if (mode == 1) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("per-app routing: INCLUDE (");
            sb2.append(summary);
            sb2.append(")");
            list.add(new PerAppLogLine(sb2.toString(), false));

        } else if (mode == 2 && plan.presetOnly) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("per-app routing: ALL + preset bypass (");
            sb3.append(summary);
            sb3.append(")");
            list.add(new PerAppLogLine(sb3.toString(), false));
        } else if (mode == 2) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("per-app routing: EXCLUDE (");
            sb4.append(summary);
            sb4.append(")");
            list.add(new PerAppLogLine(sb4.toString(), false));
        } else list.add(new PerAppLogLine("per-app routing: ALL (default)", false));

        int appliedCount = applied.appliedCount;
        int skippedCount = applied.skippedCount;
        int total = appliedCount + skippedCount;

        // total > 0 keeps an empty list from warning. For example, applied 0 and skipped 4 give
        // "INCLUDE applied 0 of 4 apps (none installed)", and the ending depends on whether a
        // fallback exists.
        if (mode == 1 && total > 0 && appliedCount == 0) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append("per-app routing: INCLUDE applied 0 of ");
            sb5.append(total);

            String s = this.fallback != null
                    ? " apps (none installed), treated as ALL"
                    : " apps (none installed), every app tunnels";
            sb5.append(s);
            list.add(new PerAppLogLine(sb5.toString(), true));
        }

        PerAppFallback fallback = this.fallback;
        // This line uses the fallback's own applied counts, so it can show different numbers from
        // the mode line above.
        if (fallback != null) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append("per-app routing: ALL + preset bypass (");
            sb6.append(PackageSelection.describeCounts(fallback.applied));
            sb6.append(")");
            list.add(new PerAppLogLine(sb6.toString(), false));
        }
        return list;
    }

    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) {
            getResult = true;
        } else if (!(other instanceof PerAppOutcome)) {
            getResult = false;
        } else if (!Intrinsics.areEqual(plan, ((PerAppOutcome) other).plan)) {
            getResult = false;
        } else if (!Intrinsics.areEqual(applied, ((PerAppOutcome) other).applied)) {
            getResult = false;
        } else if (!Intrinsics.areEqual(fallback, ((PerAppOutcome) other).fallback)) {
            getResult = false;
        } else getResult = true;
        return getResult;
    }

    public final int hashCode() {
        int h1 = plan.hashCode() * 31 + applied.hashCode();
        int h2 = fallback == null ? 0 : fallback.hashCode();
        return h1 * 31 + h2;
    }

    public final String toString() {
        return "PerAppOutcome(plan=" + plan + ", applied=" + applied + ", fallback=" + fallback + ")";
    }

}
