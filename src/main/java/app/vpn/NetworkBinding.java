/*
 * An immutable holder pairs an Android Network with a name and an active flag, all set once in the
 * constructor.
 */
package app.vpn;

import android.net.Network;

public final class NetworkBinding {

    public final Network network;

    public final String name;

    public final boolean active;

    public NetworkBinding(Network network, String str, boolean z) {
        this.network = network;
        this.name = str;
        this.active = z;
    }
}
