/*
 * Holds one shared BiHandler instance; initializing the class registers OperationKey bindings 1 to
 * 4 in the default scope, in ascending order, and handle never returns normally but throws the
 * result of OperationUtils.failure(value).
 */
package app.vpn.support;

import common.HashHelper;
import encoding.BiHandler;

public final class CallbackStubFour implements BiHandler {
   public static final CallbackStubFour INSTANCE = new CallbackStubFour();

   static {
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(2, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(3, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(4, RegistrationScope.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object output) {
      throw OperationUtils.failure(value);
   }
}
