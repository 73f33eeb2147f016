/*
 * Registers two DEFAULT-scope RegisteredType bindings, indices 1 and 2, when the class
 * initializes; the singleton's accept throws the exception that RegistryUtil.unsupported builds
 * from the first argument.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry6 implements PairAcceptor {
    public static final ModuleRegistry6 INSTANCE = new ModuleRegistry6();

    static {
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(2, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw RegistryUtil.unsupported(obj);
    }
}
