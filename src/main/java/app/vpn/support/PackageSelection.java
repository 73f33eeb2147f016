/*
 * Chooses and applies per-app VPN packages. filterPackages cleans the user and preset lists into a
 * PerAppPlan whose mode is 1, 2 or 0. countInstalled passes the plan's packages to allowedAdder in
 * mode 1 or disallowedAdder in mode 2, counting those added and those not installed. buildPlan
 * chains the two and adds a preset fallback when no user package could be added. describeCounts
 * turns the counts into status text.
 */
package app.vpn.support;

import android.content.pm.PackageManager;

import app.presence.AppListAdder;
import app.presence.PerAppApplied;
import app.presence.PerAppFallback;
import app.presence.PerAppOutcome;
import app.presence.PerAppPlan;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class PackageSelection {
   /**
    * Mode 1 adds through allowedAdder and mode 2 through disallowedAdder; any other mode adds
    * nothing and returns 0/0.
    */
   public static PerAppApplied countInstalled(PerAppPlan plan, AppListAdder allowedAdder, AppListAdder disallowedAdder) {
      int mode = plan.mode;
      int applied = 0;
      AppListAdder adder = allowedAdder;
      if (mode != 1) {
         if (mode != 2) {
            return new PerAppApplied(0, 0);
         }

         adder = disallowedAdder;
      }

      int skipped = 0;
      // Example: packages a, b, c with b not installed give PerAppApplied(2, 1); exceptions other
      // than NameNotFoundException propagate and end the loop.
      for (String packageName : (List<String>) plan.packages) {
         try {
            // the adder may throw NameNotFoundException without declaring it
            if (false) {
               throw (PackageManager.NameNotFoundException) null;
            }
            adder.invoke(packageName);
            ++applied;
         } catch (PackageManager.NameNotFoundException e) {
            ++skipped;
         }
      }

      return new PerAppApplied(applied, skipped);
   }

   public static PerAppOutcome buildPlan(int mode, List userPackages, List presetPackages, String ownPackage, AppListAdder allowedAdder, AppListAdder disallowedAdder) {
      PerAppPlan plan = filterPackages(mode, userPackages, presetPackages, ownPackage);
      PerAppApplied applied = countInstalled(plan, allowedAdder, disallowedAdder);
      int planMode = plan.mode;
      PerAppFallback fallback = null;
      // nothing from the user list is installed: fall back to the preset list
      if (planMode == 1 && applied.appliedCount == 0 && applied.skippedCount > 0) {
         // Rebuilding with mode 0 and no user packages gives a mode-2 plan of the deduplicated
         // preset list, or mode 0 when that list is empty, in which case no fallback is made.
         PerAppPlan fallbackPlan = filterPackages(0, CollectionsKt.emptyList(), presetPackages, ownPackage);
         if (fallbackPlan.mode == 2) {
            fallback = new PerAppFallback(fallbackPlan, countInstalled(fallbackPlan, allowedAdder, disallowedAdder));
         }
      }

      return new PerAppOutcome(plan, applied, fallback);
   }

   public static String describeCounts(PerAppApplied applied) {
      int appliedCount = applied.appliedCount;
      int skippedCount = applied.skippedCount;
      int total = appliedCount + skippedCount;
      // Example: 3 applied and 2 skipped give "3/5 apps, 2 not installed"; 4 and 0 give "4/4
      // apps".
      if (skippedCount > 0) {
         return appliedCount + "/" + total + " apps, " + skippedCount + " not installed";
      } else {
         return appliedCount + "/" + total + " apps";
      }
   }

   /**
    * User entries lose only nulls and empty strings; preset entries also lose ownPackage and
    * duplicates, keeping first occurrences in their order.
    */
   public static PerAppPlan filterPackages(int mode, List userPackages, List presetPackages, String ownPackage) {
      ArrayList nonNullUser = new ArrayList();
      for (Object item : userPackages) {
         if (item != null) {
            nonNullUser.add(item);
         }
      }

      ArrayList userList = new ArrayList();
      int userSize = nonNullUser.size();
      int userIndex = 0;
      while (userIndex < userSize) {
         Object item = nonNullUser.get(userIndex);
         userIndex++;
         if (((String) item).length() > 0) {
            userList.add(item);
         }
      }

      ArrayList nonNullPreset = new ArrayList();
      for (Object item : presetPackages) {
         if (item != null) {
            nonNullPreset.add(item);
         }
      }

      ArrayList presetList = new ArrayList();
      int presetSize = nonNullPreset.size();
      int presetIndex = 0;
      while (presetIndex < presetSize) {
         Object item = nonNullPreset.get(presetIndex);
         presetIndex++;
         String packageName = (String) item;
         if (packageName.length() > 0 && !packageName.equals(ownPackage)) {
            presetList.add(item);
         }
      }

      List distinctPreset = CollectionsKt.distinct(presetList);
      // Mode 1 with no usable user entries is handled like mode 0.
      if (mode == 1 && userList.isEmpty()) {
         mode = 0;
      }

      if (mode != 1) {
         if (mode != 2) {
            if (distinctPreset.isEmpty()) {
               return new PerAppPlan(0, CollectionsKt.emptyList(), 0, 12);
            }

            return new PerAppPlan(2, distinctPreset, 0, 4);
         }

         // Example: user x, own, empty string and preset y, x, own give user list x, own and
         // preset y, x; combining, removing own and deduplicating leaves x, y.
         ArrayList combined = (ArrayList) CollectionsKt.plus(userList, distinctPreset);
         ArrayList withoutOwn = new ArrayList();
         int combinedSize = combined.size();
         int combinedIndex = 0;
         while (combinedIndex < combinedSize) {
            Object item = combined.get(combinedIndex);
            combinedIndex++;
            if (!Intrinsics.areEqual((String) item, ownPackage)) {
               withoutOwn.add(item);
            }
         }

         return new PerAppPlan(2, CollectionsKt.distinct(withoutOwn), 0, 12);
      }

      // In mode 1 the user list goes in as is, with ownPackage and duplicates still present, and
      // only the preset count is passed along.
      return new PerAppPlan(1, userList, distinctPreset.size(), 8);
   }
}
