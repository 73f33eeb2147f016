/*
 * Passes twelve annotationMap results for u_2, ordinals 1 to 12, each with t_2.DEFAULT, to n0_2.f
 * once, at class initialization, and exposes a singleton X1.d.
 */
package app.support;

import common.StringFormats;

public final class ThrowingCallRegistryF implements X1.d {
    public static final ThrowingCallRegistryF INSTANCE = new ThrowingCallRegistryF();

    static {
        Class cls = u_2.class;
        n0_2.f(StringFormats.annotationMap(cls, new q_2(1, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(2, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(3, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(4, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(5, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(6, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(7, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(8, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(9, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(10, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(11, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(12, t_2.DEFAULT)));
    }

    @Override // X1.d
    public final void a(Object receiver, Object value) {
        // a always ends in a throw formed by n0_2.c(receiver).
        throw n0_2.c(receiver);
    }
}
