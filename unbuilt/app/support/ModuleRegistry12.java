/*
 * Registers four DEFAULT-scope RegisteredType bindings, indices 1 to 4, during class
 * initialization; accept on the singleton always throws the RegistryUtil.unsupported exception for
 * its first argument.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry12 implements PairAcceptor {
    public static final ModuleRegistry12 INSTANCE = new ModuleRegistry12();

    static {
        // Registration order follows the index, from 1 up to 4.
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(2, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(3, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(4, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
