/*
 * Class initialization registers RegisteredType for indices 1 to 3 in the DEFAULT scope; the
 * singleton's accept only throws, using RegistryUtil.unsupported on the first argument and
 * ignoring the second.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry13 implements PairAcceptor {
    public static final ModuleRegistry13 INSTANCE = new ModuleRegistry13();

    static {
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(2, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(3, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
