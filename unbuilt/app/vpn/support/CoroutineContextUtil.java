/*
 * minusKey gives N2.j_2.S when X2.g_2.a matches element's key to key, and element otherwise; plus
 * gives element when context is N2.j_2.S, and otherwise returns the result of context.z.
 */
package app.vpn.support;

public abstract class CoroutineContextUtil {
    public static N2.i_2 minusKey(N2.g_2 element, N2.h_2 key) {
        X2.g_2.e(key, "key");
        return X2.g_2.a(element.getKey(), key) ? N2.j_2.S : element;
    }

    public static N2.i_2 plus(N2.g_2 element, N2.i_2 context) {
        X2.g_2.e(context, "context");
        return context == N2.j_2.S ? element : (N2.i_2) context.z(element, new N2.b_2(1));
    }
}
