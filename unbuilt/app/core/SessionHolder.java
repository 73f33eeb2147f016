/*
 * Holds one NetworkCapabilityReader, created with argument 2 when the holder is built.
 */
package app.core;

import net.NetworkCapabilityReader;

public final class SessionHolder {
   public final NetworkCapabilityReader store = new NetworkCapabilityReader(2);
}
