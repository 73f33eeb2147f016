/*
 * Holds one shared BiHandler instance; class initialization registers OperationKey binding 1 in
 * the default scope, and handle always throws OperationUtils.failure(value).
 */
package app.vpn.support;

import common.HashHelper;
import encoding.BiHandler;

public final class CallbackStubOneB implements BiHandler {
   public static final CallbackStubOneB INSTANCE = new CallbackStubOneB();

   static {
      OperationUtils.register(HashHelper.describe(OperationKey.class, new Binding(1, RegistrationScope.DEFAULT)));
   }

   @Override
   public final void handle(Object value, Object output) {
      throw OperationUtils.failure(value);
   }
}
