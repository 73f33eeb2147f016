/*
 * Turns a LazyMode into the matching LazyValue implementation, each holding the given initializer;
 * the PUBLICATION and NONE variants also start with their value set to the shared
 * UninitializedMarker instance.
 */
package app.support;

import checks.ParamChecks;
import deferred.LazyMode;
import deferred.LazyPublicationImpl;
import deferred.LazyValue;
import deferred.LogSink;
import deferred.UnguardedLazyValue;
import deferred.UninitializedMarker;
import errors.NoWhenBranchException;
import producers.Producer;

public abstract class LazyFactory {
    public static LazyValue createLazyDelegate(LazyMode mode, Producer initializer) {
        UninitializedMarker uninitialized = UninitializedMarker.INSTANCE;
        ParamChecks.requireParam(mode, "mode");
        switch (mode) {
            case SYNCHRONIZED:
                // SYNCHRONIZED passes the initializer to a LogSink constructor, and no fields are
                // set here.
                return new LogSink(initializer);
            case PUBLICATION: {
                LazyPublicationImpl lazy = new LazyPublicationImpl();
                lazy.initializer = initializer;
                lazy.value = uninitialized;
                return lazy;
            }
            case NONE: {
                UnguardedLazyValue lazy = new UnguardedLazyValue();
                lazy.initializer = initializer;
                lazy.value = uninitialized;
                return lazy;
            }
            default:
                // Thrown for any LazyMode constant that has no case above.
                throw new NoWhenBranchException();
        }
    }
}
