/*
 * Installs an APK from a file path over the running app through a PackageInstaller session. The
 * class holds the context holder and the path. g makes a fresh instance bound to a new
 * continuation, e runs that copy's h, and h does the work: it creates a session sized to the file,
 * streams the file into it, syncs, then commits with a broadcast PendingIntent aimed at
 * UpdateInstallStatusReceiver. It returns "started" once the commit is handed off and "failed" on
 * any throwable, after abandoning a session it had created.
 */
package app.update;

import J2.m_2;

import W2.p_2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import app.host.ContextHolder;
import app.support.CloseResourcesKt;
import app.support.ErrorMessages;
import app.support.ResultUtilsKt;

import com.quavirex.neon_wg_client.update.UpdateInstallStatusReceiver;

import f3.x_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public final class ApkInstaller extends P2.h_2 implements p_2 {
    public final String $apkPath;
    public final ContextHolder $holder;

    public ApkInstaller(ContextHolder contextHolder, String str, N2.d continuation) {
        super(2, continuation);
        this.$holder = contextHolder;
        this.$apkPath = str;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        // Builds a copy bound to the continuation in obj2 and runs its body; obj is cast but g
        // ignores it.
        return ((ApkInstaller) g((N2.d) obj2, (x_2) obj)).h(m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new ApkInstaller(this.$holder, this.$apkPath, continuation);
    }

    @Override
    public final Object h(Object obj) {
        ResultUtilsKt.rethrowFailure(obj);
        Context context = (Context) this.$holder.context;
        PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();
        X2.g_2.d(packageInstaller, "getPackageInstaller(...)");
        File file = new File(this.$apkPath);
        // Mode 1: full install
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(1);
        // Pins the session to this app's own package, so the installer rejects an APK for another
        // package. The declared size matches the length passed to openWrite below.
        params.setAppPackageName(context.getPackageName());
        params.setSize(file.length());
        // Stays null until createSession succeeds, so the error path abandons only a session that
        // actually exists.
        Integer sessionId = null;
        try {
            int createdId = packageInstaller.createSession(params);
            sessionId = createdId;
            PackageInstaller.Session session = packageInstaller.openSession(createdId);
            try {
                FileInputStream input = new FileInputStream(file);
                try {
                    OutputStream output = session.openWrite("neon-update.apk", 0L, file.length());
                    try {
                        X2.g_2.b(output);
                        byte[] buffer = new byte[8192];
                        int read = input.read(buffer);
                        // read returns -1 at end of file and, with a non-empty buffer, never 0, so
                        // the loop ends exactly there. For example, a 20,000-byte file copies in
                        // chunks of 8192, 8192 and 3616.
                        while (read >= 0) {
                            output.write(buffer, 0, read);
                            read = input.read(buffer);
                        }
                        // fsync flushes the written bytes to the session's storage before the
                        // stream is closed. All session streams must be closed before commit.
                        session.fsync(output);
                    } catch (Throwable writeError) {
                        CloseResourcesKt.closeFinally(output, writeError);
                        throw writeError;
                    }
                    CloseResourcesKt.closeFinally(output, null);
                } catch (Throwable copyError) {
                    CloseResourcesKt.closeFinally(input, copyError);
                    throw copyError;
                }
                input.close();
                Context applicationContext = context.getApplicationContext();
                // Update-current, plus mutable from API 31 so the installer can attach its status extras
                int flags = 134217728 | (Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
                IntentSender intentSender = PendingIntent.getBroadcast(applicationContext, 3,
                        new Intent(applicationContext, UpdateInstallStatusReceiver.class), flags).getIntentSender();
                X2.g_2.d(intentSender, "getIntentSender(...)");
                // commit returns once the session is handed off; the install outcome arrives later
                // as a broadcast to UpdateInstallStatusReceiver, not here.
                session.commit(intentSender);
            } catch (Throwable sessionError) {
                CloseResourcesKt.closeFinally(session, sessionError);
                throw sessionError;
            }
            CloseResourcesKt.closeFinally(session, null);
            return "started";
        } catch (Throwable error) {
            Log.w("UpdateChannel", ErrorMessages.describeError("installApk failed", error));
            // A failure to abandon is only logged, so the method still returns "failed".
            if (sessionId != null) {
                int id = sessionId.intValue();
                try {
                    packageInstaller.abandonSession(id);
                } catch (Throwable abandonError) {
                    Log.w("UpdateChannel", ErrorMessages.describeError("abandoning the install session failed", abandonError));
                }
            }
            return "failed";
        }
    }
}
