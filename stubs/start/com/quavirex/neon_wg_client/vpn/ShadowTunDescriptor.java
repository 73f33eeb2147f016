/*
 * Part of the TUN stand-in under Robolectric (see ShadowVpnServiceBuilder): Robolectric's
 * ParcelFileDescriptor keeps a java.io.RandomAccessFile, whose descriptor number detachFd() cannot
 * reach on the JVM. This shadow's detachFd() opens the same file again, finds the new descriptor's
 * number in /proc/self/fd and hands that over; the receiver (the native core) closes it. close()
 * closes the file and skips Android's descriptor bookkeeping, which the JVM's closed java.io module refuses.
 */
package com.quavirex.neon_wg_client.vpn;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InaccessibleObjectException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;

@Implements(ParcelFileDescriptor.class)
public class ShadowTunDescriptor extends ShadowParcelFileDescriptor {
    /** Files whose descriptors were handed over; kept reachable so the JVM never closes them. */
    private static final List<RandomAccessFile> HANDED_OVER = new ArrayList<>();

    @Implementation
    protected int detachFd() throws IOException {
        File file = ReflectionHelpers.getField(this, "origFile");
        Path path = file.toPath().toAbsolutePath();
        int fd = -1;
        synchronized (HANDED_OVER) {
            Set<String> before = fdsOf(path);
            int mode = ReflectionHelpers.getField(this, "origMode");
            RandomAccessFile copy = new RandomAccessFile(file, mode == ParcelFileDescriptor.MODE_READ_ONLY ? "r" : "rw");
            for (String name : fdsOf(path)) {
                if (!before.contains(name)) {
                    fd = Integer.parseInt(name);
                }
            }
            if (fd < 0) {
                copy.close();
                throw new IOException("no descriptor found for " + path);
            }
            HANDED_OVER.add(copy);
        }
        close();
        return fd;
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        try {
            super.close();
        } catch (InaccessibleObjectException e) {
            // the file is closed by then; only the bookkeeping on java.io.FileDescriptor is refused
        }
    }

    /** The numbers of this process's descriptors open on [path]. */
    private static Set<String> fdsOf(Path path) {
        Set<String> names = new HashSet<>();
        String[] list = new File("/proc/self/fd").list();
        for (String name : list != null ? list : new String[0]) {
            try {
                if (path.equals(Files.readSymbolicLink(Path.of("/proc/self/fd", name)))) {
                    names.add(name);
                }
            } catch (IOException e) {
                // closed meanwhile
            }
        }
        return names;
    }
}
