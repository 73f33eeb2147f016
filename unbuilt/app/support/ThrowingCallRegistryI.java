/*
 * Passes one annotationMap result for u_2, ordinal 1 with t_2.DEFAULT, to n0_2.f at class
 * initialization. Its a always throws.
 */
package app.support;

import common.StringFormats;

public final class ThrowingCallRegistryI implements X1.d {
    public static final ThrowingCallRegistryI INSTANCE = new ThrowingCallRegistryI();

    static {
        Class cls = u_2.class;
        n0_2.f(StringFormats.annotationMap(cls, new q_2(1, t_2.DEFAULT)));
    }

    @Override // X1.d
    public final void a(Object receiver, Object value) {
        throw n0_2.c(receiver);
    }
}
