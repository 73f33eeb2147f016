/*
 * Declares an abstract read and derive pair plus describeValue. describeValue rejects a null value
 * and otherwise formats it, so ("us", "sim") gives "sim value: us".
 */
package app.support;

import app.runtime.Intrinsics;
import app.functions.AppAction;

public abstract class SignalSource {
    public abstract Object read();

    public abstract SignalSource derive(String str, AppAction appAction);

    public static String describeValue(Object obj, String str) {
        Intrinsics.checkNotNullParameter(obj, "value");
        return str + " value: " + obj;
    }
}
