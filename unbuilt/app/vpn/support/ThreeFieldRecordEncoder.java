/*
 * Provides one shared INSTANCE whose a throws for any input. Class loading calls prepareProperties
 * for field numbers 1, 2 and 3 under RegistrationScope.DEFAULT.
 */
package app.vpn.support;

import app.common.HashHelper;

public final class ThreeFieldRecordEncoder implements X1.d {
    public static final ThreeFieldRecordEncoder INSTANCE = new ThreeFieldRecordEncoder();
    static {
        // The return values are dropped.
        OperationUtils.prepareProperties(HashHelper.singletonMap(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
        OperationUtils.prepareProperties(HashHelper.singletonMap(OperationKey.class, new Binding(2, RegistrationScope.DEFAULT)));
        OperationUtils.prepareProperties(HashHelper.singletonMap(OperationKey.class, new Binding(3, RegistrationScope.DEFAULT)));
    }

    // Every value is rejected.
    @Override
    public final void a(Object obj, Object dataEncoder) {
        // Throws OperationUtils.unexpectedValue(obj); dataEncoder is ignored.
        throw OperationUtils.unexpectedValue(obj);
    }
}
