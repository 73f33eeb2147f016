/*
 * Writes a ModelInfo through an X1.e_2 context using three descriptors named modelType,
 * isDownloaded and modelName, bound to field numbers 1, 2 and 3. The descriptors are built once
 * when the class loads and are shared by every call to a through INSTANCE.
 */
package app.vpn.support;

import java.io.IOException;

import app.common.HashHelper;

public final class ModelInfoEncoder implements X1.d {
    public static final ModelInfoEncoder INSTANCE = new ModelInfoEncoder();
    public static final X1.c_2 MODEL_TYPE_DESCRIPTOR = new X1.c_2("modelType", OperationUtils.propertiesOf(HashHelper.singletonMap(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT))));
    public static final X1.c_2 IS_DOWNLOADED_DESCRIPTOR = new X1.c_2("isDownloaded", OperationUtils.propertiesOf(HashHelper.singletonMap(OperationKey.class, new Binding(2, RegistrationScope.DEFAULT))));
    public static final X1.c_2 MODEL_NAME_DESCRIPTOR = new X1.c_2("modelName", OperationUtils.propertiesOf(HashHelper.singletonMap(OperationKey.class, new Binding(3, RegistrationScope.DEFAULT))));

    @Override
    public final void a(Object obj, Object dataEncoder) throws IOException {
        // The casts throw ClassCastException if obj is not a ModelInfo or dataEncoder is not an
        // X1.e_2, before anything is written.
        ModelInfo info = (ModelInfo) obj;
        X1.e_2 context = (X1.e_2) dataEncoder;
        context.d(MODEL_TYPE_DESCRIPTOR, info.modelType);
        context.d(IS_DOWNLOADED_DESCRIPTOR, info.isDownloaded);
        context.d(MODEL_NAME_DESCRIPTOR, null);
    }
}
