package app.presence;

import java.util.concurrent.ThreadFactory;

/** Makes the daemon thread named "net-journal" that runs the journal's work. */
public final class JournalThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        Thread t = new Thread(r, "net-journal");
        // Daemon, so a queued journal task never keeps the JVM from exiting.
        t.setDaemon(true);
        return t;
    }
}
