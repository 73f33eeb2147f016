/*
 * Holds one shared BiHandler instance; initializing the class registers OperationKey bindings 1, 2
 * and 3 in the default scope, in that order, and handle never returns normally but throws the
 * result of OperationUtils.failure(value).
 */
package app.vpn.support;

import common.HashHelper;
import encoding.BiHandler;

public final class CallbackStubThree implements BiHandler {
   public static final CallbackStubThree INSTANCE = new CallbackStubThree();

   static {
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(2, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(3, RegistrationScope.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object output) {
      throw OperationUtils.failure(value);
   }
}
