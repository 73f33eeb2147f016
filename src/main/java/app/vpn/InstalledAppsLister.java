/*
 * Builds a JSON array string listing installed apps, each with packageName, appName and isSystem,
 * and logs how long this took. It combines PackageManager's installed list with the package names
 * held in the saved routing configuration. If the installed list can't be read, the result is
 * "[]". invoke returns that string directly from invokeSuspend.
 */
package app.vpn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.quavirex.neon_wg_client.MainActivity;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InstalledAppsLister extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final MainActivity activity;

    public InstalledAppsLister(final MainActivity activity, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        final kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutineScope;
        return ((InstalledAppsLister) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object coroutineScope, final kotlin.coroutines.Continuation continuation) {
        return new InstalledAppsLister(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        try {
            app.vpn.support.ResultUtils.throwOnFailure(result);
            // elapsedRealtime is monotonic, so the logged duration is not affected by wall-clock
            // changes.
            long currentTimeMillis = SystemClock.elapsedRealtime();
            Context applicationContext = activity.getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            routing.AppRoutingConfig store = new routing.AppRoutingConfig(applicationContext, false);
            PackageManager packageManager = applicationContext.getPackageManager();
            // The second element of the loaded configuration is turned into a set of package
            // names. Each app in the loop below is then checked against it.
            Set set = kotlin.collections.CollectionsKt.toSet((Iterable) store.load().getSecond());
            String appsJson = "[]";
            List<ApplicationInfo> list;
            try {
                // A failure here is caught and the list is left null.
                list = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
                kotlin.jvm.internal.Intrinsics.checkNotNull(list);
            } catch (Throwable th) {
                list = null;
            }
            if (list != null) {
                JSONArray jsonArray = new JSONArray();
                for (ApplicationInfo applicationInfo : list) {
                    // FLAG_SYSTEM is set for apps that are part of the system image.
                    boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    // launchable, listed or user-installed apps, except this app itself
                    if ((packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null
                            || set.contains(applicationInfo.packageName) || !isSystem)
                            && !kotlin.jvm.internal.Intrinsics.areEqual(applicationInfo.packageName, applicationContext.getPackageName())) {
                        // An app passes the condition above if it has a launch intent, is in the
                        // saved set, or is not a system app, and is not this app's own package.
                        // For example, a system service with no launcher entry that is not in the
                        // set is skipped, while any user-installed app is kept.
                        String label;
                        try {
                            // If reading the label fails, the package name is used as appName, so
                            // every listed entry still has a name.
                            label = packageManager.getApplicationLabel(applicationInfo).toString();
                        } catch (Throwable th2) {
                            label = applicationInfo.packageName;
                        }
                        // Each entry's isSystem is the same flag that decided inclusion above.
                        jsonArray.put(new JSONObject().put("packageName", applicationInfo.packageName).put("appName", label).put("isSystem", isSystem));
                    }
                }
                // If no app passes the filter, this also gives "[]".
                appsJson = jsonArray.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appsJson, "toString(...)");
            }
            // The duration is logged whether or not the list could be read.
            Log.i("MainActivity", "listInstalledApps took " + (SystemClock.elapsedRealtime() - currentTimeMillis) + " ms");
            return appsJson;
        } catch (Throwable thrown) {
            // A failure outside the inner catches, such as loading the routing configuration,
            // propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
