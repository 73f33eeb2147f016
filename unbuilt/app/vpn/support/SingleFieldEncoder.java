/*
 * Shares one INSTANCE whose a throws for every input; loading the class runs prepareProperties
 * once, for field number 1.
 */
package app.vpn.support;

import app.common.HashHelper;

public final class SingleFieldEncoder implements X1.d {
    public static final SingleFieldEncoder INSTANCE = new SingleFieldEncoder();
    static {
        OperationUtils.prepareProperties(HashHelper.singletonMap(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
    }

    // Every value is rejected.
    @Override
    public final void a(Object obj, Object dataEncoder) {
        // The thrown value comes from OperationUtils.unexpectedValue(obj).
        throw OperationUtils.unexpectedValue(obj);
    }
}
