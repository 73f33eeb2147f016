/*
 * Registers a single DEFAULT-scope RegisteredType binding, index 1, on class initialization;
 * accept always throws via RegistryUtil.unsupported.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry2 implements PairAcceptor {
    public static final ModuleRegistry2 INSTANCE = new ModuleRegistry2();

    static {
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
