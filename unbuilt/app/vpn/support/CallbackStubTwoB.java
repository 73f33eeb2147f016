/*
 * Holds one shared BiHandler instance; class initialization registers OperationKey bindings 1 and
 * 2 in the default scope, and handle always throws OperationUtils.failure(value).
 */
package app.vpn.support;

import common.HashHelper;
import encoding.BiHandler;

public final class CallbackStubTwoB implements BiHandler {
   public static final CallbackStubTwoB INSTANCE = new CallbackStubTwoB();

   static {
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(2, RegistrationScope.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object output) {
      throw OperationUtils.failure(value);
   }
}
