/*
 * Registers fourteen RegisteredType bindings, indices 1 through 14 in the DEFAULT scope, as part
 * of class initialization, and exposes a singleton PairAcceptor whose accept always throws.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry5 implements PairAcceptor {
    /**
     * Assigned ahead of the static block because Java runs static initializers in source order, so
     * no registration has happened yet when this constructor runs.
     */
    public static final ModuleRegistry5 INSTANCE = new ModuleRegistry5();

    static {
        // Each line binds RegisteredType to a new IndexedBinding and hands the result to
        // RegistryUtil.register; the indices run from 1 to 14 with no gaps, all in the DEFAULT
        // scope.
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
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The exception comes from RegistryUtil.unsupported applied to obj; obj2 plays no part.
        throw RegistryUtil.unsupported(obj);
    }
}
