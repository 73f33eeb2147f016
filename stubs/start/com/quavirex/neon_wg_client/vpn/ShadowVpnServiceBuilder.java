/*
 * Stand-in for the TUN device under Robolectric (switched on in src/test/resources/robolectric.properties).
 * Android's VpnService.Builder parses addresses with Android's own InetAddress and establish() asks the
 * system for a TUN; neither exists on the JVM. This shadow keeps what the service gives the builder and
 * establish() opens a named pipe (FIFO) as the TUN: the native core reads the packets written into it.
 */
package com.quavirex.neon_wg_client.vpn;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    private static File tunDir;
    private static int tunCount;
    private static ShadowVpnServiceBuilder lastEstablished;

    @RealObject
    private VpnService.Builder realBuilder;

    public String session;
    public int mtu;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> allowedApplications = new ArrayList<>();
    public final List<String> disallowedApplications = new ArrayList<>();
    public File tun;
    /** The device's end of the TUN, opened by establish(). */
    public RandomAccessFile device;

    /** The builder of the TUN established last, or null. */
    public static synchronized ShadowVpnServiceBuilder lastEstablished() {
        return lastEstablished;
    }

    @Implementation
    protected VpnService.Builder setSession(String session) {
        this.session = session;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        this.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return realBuilder;
    }

    /** Like Android, an app that is not installed is refused, and the two lists do not mix. */
    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        checkApp(packageName, disallowedApplications);
        allowedApplications.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        checkApp(packageName, allowedApplications);
        disallowedApplications.add(packageName);
        return realBuilder;
    }

    private void checkApp(String packageName, List<String> otherList) throws PackageManager.NameNotFoundException {
        if (!otherList.isEmpty()) {
            throw new UnsupportedOperationException("allowed and disallowed applications cannot be mixed");
        }
        VpnService service = ReflectionHelpers.getField(realBuilder, "this$0");
        service.getPackageManager().getApplicationInfo(packageName, 0);
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException, InterruptedException {
        synchronized (ShadowVpnServiceBuilder.class) {
            if (tunDir == null) {
                tunDir = Files.createTempDirectory("neon-tun").toFile();
                tunDir.deleteOnExit();
            }
            tun = new File(tunDir, "tun" + (tunCount++));
            lastEstablished = this;
        }
        Process mkfifo = new ProcessBuilder("mkfifo", tun.getPath()).start();
        if (mkfifo.waitFor() != 0) {
            throw new IOException("mkfifo " + tun + " failed");
        }
        tun.deleteOnExit();
        // The device end first, so opening the reading end does not wait for a writer.
        device = new RandomAccessFile(tun, "rw");
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
