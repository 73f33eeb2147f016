/*
 * Decides whether the APK file at a path is signed by the same certificates as the installed app.
 * h reads the installed package's info and the archive's info with signing flags chosen by SDK
 * level. It turns each into a collection through PackageSignatures.signaturesOf and compares the
 * two with equals. g makes a copy bound to a new continuation, and e runs that copy's h.
 */
package app.update;

import J2.m_2;

import W2.p_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.host.ContextHolder;
import app.support.ErrorMessages;
import app.support.PackageSignatures;
import app.support.ResultUtilsKt;

import f3.x_2;

import java.util.Collection;

public final class SignatureMatchCheck extends P2.h_2 implements p_2 {
    public final String $archivePath;
    public final ContextHolder $holder;

    public SignatureMatchCheck(ContextHolder contextHolder, String str, N2.d continuation) {
        super(2, continuation);
        this.$holder = contextHolder;
        this.$archivePath = str;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((SignatureMatchCheck) g((N2.d) obj2, (x_2) obj)).h(m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new SignatureMatchCheck(this.$holder, this.$archivePath, continuation);
    }

    @Override
    public final Object h(Object obj) {
        ResultUtilsKt.rethrowFailure(obj);
        Context context = (Context) this.$holder.context;
        PackageManager packageManager = context.getPackageManager();
        X2.g_2.d(packageManager, "getPackageManager(...)");
        String packageName = context.getPackageName();
        X2.g_2.d(packageName, "getPackageName(...)");
        String str = this.$archivePath;
        try {
            int i = Build.VERSION.SDK_INT;
            // The flags depend on the SDK level. For the installed package, 28 and up use
            // 134217728 and older releases use 64. For the archive, 28 and 29 pass 134217792, the
            // sum of those two values, and 30 and up pass 134217728 alone.
            Object objSignaturesOf = PackageSignatures.signaturesOf(packageManager.getPackageInfo(packageName, i >= 28 ? 134217728 : 64), i);
            Object objSignaturesOf2 = PackageSignatures.signaturesOf(packageManager.getPackageArchiveInfo(str, i >= 30 ? 134217728 : i >= 28 ? 134217792 : 64), i);
            // An empty signer collection for the installed app yields false, so two empty
            // collections never count as a match.
            if (!(!((Collection) objSignaturesOf).isEmpty())) {
                return Boolean.FALSE;
            }
            return Boolean.valueOf(objSignaturesOf.equals(objSignaturesOf2));
        } catch (Exception e) {
            Log.w("ApkSignature", ErrorMessages.describeError("the signer check failed", e));
            return Boolean.FALSE;
        }
    }
}
