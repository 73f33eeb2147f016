/*
 * Holds a shared INSTANCE, passes q_2(1, t_2.DEFAULT) through G.g_2.s and then w_2.g once at class
 * initialization, and always throws from a().
 */
package app.vpn.support;

import app.vpn.support.q_2;
import app.vpn.support.t_2;
import app.vpn.support.u_2;
import app.vpn.support.w_2;

public final class UnsupportedOpRegistry1 implements X1.d {

    public static final UnsupportedOpRegistry1 INSTANCE = new UnsupportedOpRegistry1();

    static {
        w_2.g(G.g_2.s(u_2.class, new q_2(1, t_2.DEFAULT)));
    }

    @Override
    public final void a(Object value, Object context) {
        throw w_2.c(value);
    }
}
