/*
 * Validates an index range: a negative fromIndex or a toIndex past size throws
 * IndexOutOfBoundsException, fromIndex above toIndex throws IllegalArgumentException, and equal
 * indices pass.
 */
package app.vpn.support;

import common.HashHelper;

public abstract class RangeChecks {
   public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
      if (fromIndex >= 0 && toIndex <= size) {
         if (fromIndex > toIndex) {
            throw new IllegalArgumentException(HashHelper.join("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
         }
      } else {
         throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
      }
   }
}
