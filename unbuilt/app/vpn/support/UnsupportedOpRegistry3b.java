/*
 * Holds a shared INSTANCE, and at class initialization passes q_2(n, t_2.DEFAULT) for n = 1 to 3,
 * in ascending order, through G.g_2.s and then w_2.g.
 */
package app.vpn.support;

import app.vpn.support.q_2;
import app.vpn.support.t_2;
import app.vpn.support.u_2;
import app.vpn.support.w_2;

public final class UnsupportedOpRegistry3b implements X1.d {

    public static final UnsupportedOpRegistry3b INSTANCE = new UnsupportedOpRegistry3b();

    static {
        w_2.g(G.g_2.s(u_2.class, new q_2(1, t_2.DEFAULT)));
        w_2.g(G.g_2.s(u_2.class, new q_2(2, t_2.DEFAULT)));
        w_2.g(G.g_2.s(u_2.class, new q_2(3, t_2.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        // Always throws and ignores context.
        throw w_2.c(value);
    }
}
