/*
 * Registers eight RegisteredType bindings, indices 1 to 8 in the DEFAULT scope, when the class is
 * initialized, and offers one shared PairAcceptor instance that rejects every call.
 */
package app.support;

import callbacks.PairAcceptor;
import formats.StringFormats;

public final class ModuleRegistry3 implements PairAcceptor {
    /**
     * Created before the static block runs, since static initializers execute in textual order.
     */
    public static final ModuleRegistry3 INSTANCE = new ModuleRegistry3();

    static {
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(1, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(2, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(3, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(4, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(5, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(6, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(7, ScopeType.DEFAULT)));
        RegistryUtil.register(StringFormats.bind(RegisteredType.class, new IndexedBinding(8, ScopeType.DEFAULT)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // obj2 is never read; the thrown exception depends only on obj.
        throw RegistryUtil.unsupported(obj);
    }
}
