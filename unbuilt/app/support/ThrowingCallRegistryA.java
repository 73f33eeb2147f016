/*
 * Registers three StringFormats.annotationMap results for u_2 through n0_2.f, then acts as a
 * singleton X1.d whose a never returns normally.
 */
package app.support;

import common.StringFormats;

public final class ThrowingCallRegistryA implements X1.d {
    public static final ThrowingCallRegistryA INSTANCE = new ThrowingCallRegistryA();

    static {
        Class cls = u_2.class;
        n0_2.f(StringFormats.annotationMap(cls, new q_2(1, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(2, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(3, t_2.DEFAULT)));
    }

    @Override // X1.d
    public final void a(Object receiver, Object value) {
        // Every call ends in a throw built by n0_2.c from receiver.
        throw n0_2.c(receiver);
    }
}
