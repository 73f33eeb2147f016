/*
 * Reports, as a Boolean, whether this app is currently allowed to request package installs. g
 * rebinds the holder to a new continuation, and e runs that copy's h, which reads
 * canRequestPackageInstalls from the held context's package manager.
 */
package app.update;

import J2.m_2;

import W2.p_2;

import android.content.Context;

import app.host.ContextHolder;
import app.support.ResultUtilsKt;

import f3.x_2;

public final class CanInstallCheck extends P2.h_2 implements p_2 {
    public final ContextHolder holder;

    public CanInstallCheck(ContextHolder contextHolder, N2.d continuation) {
        super(2, continuation);
        this.holder = contextHolder;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((CanInstallCheck) g((N2.d) obj2, (x_2) obj)).h(m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object obj) {
        return new CanInstallCheck(this.holder, continuation);
    }

    @Override
    public final Object h(Object obj) {
        ResultUtilsKt.rethrowFailure(obj);
        return Boolean.valueOf(((Context) this.holder.context).getPackageManager().canRequestPackageInstalls());
    }
}
