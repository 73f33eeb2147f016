/*
 * Registers six RegisteredType bindings, indices 1 to 6 in the DEFAULT scope, when the class is
 * initialized, and provides a singleton PairAcceptor whose accept always throws.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry9 implements PairAcceptor {
    public static final ModuleRegistry9 INSTANCE = new ModuleRegistry9();

    static {
        // Runs once when the class initializes, for example on the first read of INSTANCE; indices
        // are registered in ascending order.
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(2, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(3, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(4, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(5, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(6, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
