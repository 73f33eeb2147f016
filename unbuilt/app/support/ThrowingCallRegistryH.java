/*
 * Passes six annotationMap results for u_2, ordinals 1 through 6, each paired with t_2.DEFAULT, to
 * n0_2.f once, at class initialization.
 */
package app.support;

import common.StringFormats;

public final class ThrowingCallRegistryH implements X1.d {
    public static final ThrowingCallRegistryH INSTANCE = new ThrowingCallRegistryH();

    static {
        Class cls = u_2.class;
        // The q_2 arguments differ only in their first value, 1 to 6, and the calls run in
        // ascending order.
        n0_2.f(StringFormats.annotationMap(cls, new q_2(1, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(2, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(3, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(4, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(5, t_2.DEFAULT)));
        n0_2.f(StringFormats.annotationMap(cls, new q_2(6, t_2.DEFAULT)));
    }

    @Override // X1.d
    public final void a(Object receiver, Object value) {
        throw n0_2.c(receiver);
    }
}
