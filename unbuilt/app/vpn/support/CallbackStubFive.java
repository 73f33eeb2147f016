/*
 * Holds one shared BiHandler instance; initializing the class registers OperationKey bindings 1 to
 * 5 in the default scope, in ascending order.
 */
package app.vpn.support;

import common.HashHelper;
import encoding.BiHandler;

public final class CallbackStubFive implements BiHandler {
   public static final CallbackStubFive INSTANCE = new CallbackStubFive();

   static {
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(2, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(3, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(4, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(5, RegistrationScope.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object output) {
      // handle never returns normally: it ignores output and throws the result of
      // OperationUtils.failure for value.
      throw OperationUtils.failure(value);
   }
}
