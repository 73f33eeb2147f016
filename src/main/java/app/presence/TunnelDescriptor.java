/*
 * Stores the descriptor as given, null included. Nothing here closes it.
 */
package app.presence;

import android.os.ParcelFileDescriptor;

/** Holds the tunnel's file descriptor. */
public final class TunnelDescriptor {
    public final ParcelFileDescriptor tunFd;


    public TunnelDescriptor(ParcelFileDescriptor tunFd) {
        this.tunFd = tunFd;
    }
}
