/*
 * Wraps a method name and a callback in a new CrashLogHandler. A null name throws at once, while
 * the callback is passed on unchecked.
 */
package app.support;

import app.tasks.TaskCallback;
import app.runtime.Intrinsics;
import app.bridge2.CrashLogHandler;

public abstract class RequestFactory {
    public static final CrashLogHandler createRequest(String method, TaskCallback callback) {
        Intrinsics.checkNotNullParameter(method, "method");
        return new CrashLogHandler(method, callback);
    }
}
