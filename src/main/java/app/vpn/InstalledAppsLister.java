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

/**
 * Builds a JSON array of installed apps with packageName, appName and isSystem, and logs how long
 * it took.
 */
public final class InstalledAppsLister extends P2.h_2 implements W2.p_2 {

    public final MainActivity activity;

    public InstalledAppsLister(final MainActivity activity, final N2.d continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object e(final Object coroutineScope, final Object continuation) {
        final f3.x_2 scope = (f3.x_2) coroutineScope;
        return ((InstalledAppsLister) g((N2.d) continuation, scope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(final N2.d continuation, final Object coroutineScope) {
        return new InstalledAppsLister(activity, continuation);
    }

    @Override
    public final Object h(final Object result) {
        try {
            app.vpn.support.M_2.b(result);
            long currentTimeMillis = SystemClock.elapsedRealtime();
            Context applicationContext = activity.getApplicationContext();
            X2.g_2.d(applicationContext, "getApplicationContext(...)");
            V0.c_2 store = new V0.c_2(applicationContext, false);
            PackageManager packageManager = applicationContext.getPackageManager();
            // Packages in this set are listed even when they are system apps with no launch
            // intent.
            Set set = K2.l_2.A((Iterable) store.c().T);
            // If the package list cannot be read, "[]" is returned.
            String appsJson = "[]";
            List<ApplicationInfo> list;
            try {
                // 128 is PackageManager.GET_META_DATA. A failure here is caught and the list is
                // left null.
                list = packageManager.getInstalledApplications(128);
                X2.g_2.b(list);
            } catch (Throwable th) {
                list = null;
            }
            if (list != null) {
                JSONArray jsonArray = new JSONArray();
                for (ApplicationInfo applicationInfo : list) {
                    // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
                    boolean isSystem = (applicationInfo.flags & 1) != 0;
                    // launchable, listed or user-installed apps, except this app itself
                    if ((packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null
                            || set.contains(applicationInfo.packageName) || !isSystem)
                            && !X2.g_2.a(applicationInfo.packageName, applicationContext.getPackageName())) {
                        String label;
                        try {
                            label = packageManager.getApplicationLabel(applicationInfo).toString();
                        } catch (Throwable th2) {
                            label = applicationInfo.packageName;
                        }
                        jsonArray.put(new JSONObject().put("packageName", applicationInfo.packageName).put("appName", label).put("isSystem", isSystem));
                    }
                }
                appsJson = jsonArray.toString();
                X2.g_2.d(appsJson, "toString(...)");
            }
            Log.i("MainActivity", "listInstalledApps took " + (SystemClock.elapsedRealtime() - currentTimeMillis) + " ms");
            return appsJson;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
