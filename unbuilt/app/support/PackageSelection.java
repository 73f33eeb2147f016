/*
 * Decides which packages get per-app rules and applies them. buildSelection cleans the user and
 * recent lists and picks a mode. applyInstallAction feeds each package to the adder chosen by that
 * mode and counts successes and missing packages. planPackageSelection chains the two and falls
 * back to recent apps when none of the chosen user packages is installed, and
 * describeInstallCounts formats the counts.
 */
package app.support;

import android.content.pm.PackageManager;

import collections.ListCopy;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import vpn.support.PerAppApplied;
import vpn.support.PerAppFallback;
import vpn.support.PerAppOutcome;
import vpn.support.PerAppPlan;
import vpn.support.PerAppRuleAdder;

import java.util.ArrayList;
import java.util.List;

public abstract class PackageSelection {
    public static PerAppApplied applyInstallAction(PerAppPlan plan, PerAppRuleAdder adder, PerAppRuleAdder anyAdder) {
        int mode = plan.mode;
        PerAppRuleAdder effectiveAdder = adder;
        // Mode 1 uses adder and mode 2 uses anyAdder; any other mode applies nothing and reports
        // 0/0.
        if (mode != 1) {
            if (mode != 2) {
                return new PerAppApplied(0, 0);
            }
            effectiveAdder = anyAdder;
        }
        int applied = 0;
        int skipped = 0;
        for (String pkg : (List<String>) plan.packages) {
            try {
                effectiveAdder.applyPackage(pkg);
                ++applied;
            }
            catch (PackageManager.NameNotFoundException e) {
                ++skipped;
            }
        }
        return new PerAppApplied(applied, skipped);
    }

    public static PerAppOutcome planPackageSelection(int perAppMode, List userPackages, List recentUserApps, String ownPackage, PerAppRuleAdder adder, PerAppRuleAdder anyAdder) {
        PerAppFallback fallback;
        Intrinsics.checkNotNullParameter(userPackages, "userPackages");
        PerAppPlan plan = PackageSelection.buildSelection(perAppMode, userPackages, recentUserApps, ownPackage);
        PerAppApplied applied = PackageSelection.applyInstallAction(plan, adder, anyAdder);
        // When none of the chosen user apps is installed, fall back to the recent-app selection.
        if (plan.mode == 1 && applied.applied == 0 && applied.skipped > 0) {
            // Mode 0 with no user packages takes the default branch, which gives a mode 2 plan of
            // recent apps or, when there are none, a mode 0 plan that leaves fallback null.
            PerAppPlan fallbackPlan = PackageSelection.buildSelection(0, EmptyList.INSTANCE, recentUserApps, ownPackage);
            fallback = fallbackPlan.mode == 2 ? new PerAppFallback(fallbackPlan, PackageSelection.applyInstallAction(fallbackPlan, adder, anyAdder)) : null;
        } else {
            fallback = null;
        }
        return new PerAppOutcome(plan, applied, fallback);
    }

    public static String describeInstallCounts(PerAppApplied counts) {
        int total = counts.applied + counts.skipped;
        // For 3 applied and 2 skipped this gives "3/5 apps, 2 not installed"; with none skipped it
        // gives just "3/3 apps".
        String suffix = counts.skipped > 0 ? ", " + counts.skipped + " not installed" : "";
        return counts.applied + "/" + total + " apps" + suffix;
    }

    public static PerAppPlan buildSelection(int perAppMode, List userPackages, List recentUserApps, String ownPackage) {
        Intrinsics.checkNotNullParameter(userPackages, "userPackages");
        ArrayList arrayList = new ArrayList();
        for (Object element : userPackages) {
            if (element == null) continue;
            arrayList.add(element);
        }
        ArrayList nonEmptyUser = new ArrayList();
        for (Object element : arrayList) {
            if (!(((String)element).length() > 0)) continue;
            nonEmptyUser.add(element);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object element : recentUserApps) {
            if (element == null) continue;
            arrayList2.add(element);
        }
        ArrayList arrayList3 = new ArrayList();
        // Recent apps also lose ownPackage; when ownPackage is null, this test excludes nothing.
        for (Object element : arrayList2) {
            String packageName = (String)element;
            if (packageName.length() > 0 && !packageName.equals(ownPackage)) {
                arrayList3.add(element);
            }
        }
        List sanitizedRecent = ListCopy.copy(arrayList3);
        int selectedMode = perAppMode;
        // Per-app mode without any user package behaves like the default mode.
        if (selectedMode == 1 && nonEmptyUser.isEmpty()) {
            selectedMode = 0;
        }
        switch (selectedMode) {
            case 1: {
                return new PerAppPlan(1, nonEmptyUser, sanitizedRecent.size(), 8);
            }
            case 2: {
                // The merged list drops ownPackage again, because the user packages were not
                // filtered for it.
                ArrayList combined = ListCopy.union(nonEmptyUser, sanitizedRecent);
                ArrayList usable = new ArrayList();
                for (Object element : combined) {
                    if (Intrinsics.areEqual((String)element, ownPackage)) continue;
                    usable.add(element);
                }
                return new PerAppPlan(2, ListCopy.copy(usable), 0, 12);
            }
            // Mode 0 and any unrecognised mode land here; for example, mode 1 with user [null, ""]
            // and recent ["b"] ends as PerAppPlan(2, ["b"], 0, 4).
            default: {
                if (sanitizedRecent.isEmpty()) {
                    return new PerAppPlan(0, EmptyList.INSTANCE, 0, 12);
                }
                return new PerAppPlan(2, sanitizedRecent, 0, 4);
            }
        }
    }
}
