/*
 * Returns the bytes available on the filesystem that holds a given path, even when the path itself
 * does not exist yet. g makes a copy bound to a new continuation, e runs that copy's h, and h
 * walks up the path and measures it with StatFs.
 */
package app.update;

import J2.m_2;

import W2.p_2;

import android.os.StatFs;

import app.host.ContextHolder;
import app.support.ResultUtilsKt;

import f3.x_2;

import java.io.File;

public final class FreeSpaceCheck extends P2.h_2 implements p_2 {
    public final ContextHolder $holder;
    public final String $path;

    public FreeSpaceCheck(ContextHolder contextHolder, String str, N2.d continuation) {
        super(2, continuation);
        this.$holder = contextHolder;
        this.$path = str;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((FreeSpaceCheck) g((N2.d) obj2, (x_2) obj)).h(m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new FreeSpaceCheck(this.$holder, this.$path, continuation);
    }

    @Override
    public final Object h(Object obj) {
        ResultUtilsKt.rethrowFailure(obj);
        String str = this.$path;
        File file = new File(str);
        // Walk up to the nearest existing directory so StatFs has a real path
        while (true) {
            // For example, with /data/x/new/file.apk where only /data/x exists, the loop climbs
            // two levels and measures /data/x. A relative path with no existing ancestor ends at
            // null and falls back to the original path.
            if (file != null && !file.exists()) {
                file = file.getParentFile();
            } else {
                if (file == null) {
                    file = new File(str);
                }
                return Long.valueOf(new StatFs(file.getPath()).getAvailableBytes());
            }
        }
    }
}
