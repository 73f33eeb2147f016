/*
 * Registers fifteen RegisteredType bindings, indices 1 through 15 in the DEFAULT scope, when the
 * class is initialized, and exposes a singleton PairAcceptor whose accept never completes
 * normally.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry1 implements PairAcceptor {
    /**
     * INSTANCE is assigned before the static block below runs, so the singleton exists before any
     * binding is registered.
     */
    public static final ModuleRegistry1 INSTANCE = new ModuleRegistry1();

    static {
        // The JVM runs this block once, when the class is first initialized, for example on the
        // first read of INSTANCE; each bind result goes straight to RegistryUtil.register in
        // ascending index order.
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(2, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(3, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(4, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(5, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(6, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(7, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(8, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(9, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(10, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(11, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(12, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(13, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(14, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(15, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Throws whatever RegistryUtil.unsupported builds from the first argument; the second
        // argument is ignored.
        throw RegistryUtil.unsupported(obj);
    }
}
