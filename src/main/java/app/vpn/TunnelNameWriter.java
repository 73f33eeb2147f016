package app.vpn;

import com.quavirex.neon_wg_client.MainActivity;

import java.io.File;

/** Пишет имя текущего туннеля (не длиннее 120 символов) в current_tunnel_name.txt. */
public final class TunnelNameWriter extends P2.h_2 implements W2.p_2 {
    public final MainActivity this$0;
    public final String $name;

    public TunnelNameWriter(MainActivity mainActivity, String str, N2.d continuation) {
        super(2, continuation);
        this.this$0 = mainActivity;
        this.$name = str;
    }

    @Override
    public final Object e(Object scope, Object completion) {
        f3.x_2 coroutineScope = (f3.x_2) scope;
        return ((TunnelNameWriter) g((N2.d) completion, coroutineScope)).h(J2.m_2.a);
    }

    @Override
    public final N2.d g(N2.d continuation, Object value) {
        // The new instance keeps the name captured when this one was created.
        return new TunnelNameWriter(this.this$0, this.$name, continuation);
    }

    @Override
    public final Object h(Object result) {
        app.vpn.support.M_2.b(result);
        // Fixed name in the app's internal files directory, so every call writes to the same path.
        File file = new File(this.this$0.getApplicationContext().getFilesDir(), "current_tunnel_name.txt");
        String prefix = d3.f_2.q(120, this.$name);
        w1.i0.c(file, prefix, d3.a_2.a);
        return J2.m_2.a;
    }
}
