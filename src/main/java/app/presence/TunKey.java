/*
 * Pairs an allowed and a disallowed string list as a value compared by contents. equals compares
 * both lists with areEqual, and hashCode combines them as allowed times 31 plus disallowed, so
 * equal keys hash alike. hashCode calls both lists directly and needs them non-null.
 */
package app.presence;

import java.util.List;

public final class TunKey {

    public final List<String> allowed;

    public final List<String> disallowed;

    public TunKey(List<String> allowed, List<String> disallowed) {

        this.allowed = allowed;
        this.disallowed = disallowed;
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) {
            return true;
        }

        if (!(other instanceof TunKey)) {
            return false;
        }

        TunKey that = (TunKey) other;

        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.allowed, that.allowed)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.disallowed, that.disallowed)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // For example, an allowed hash of 2 and a disallowed hash of 5 give 2 * 31 + 5 = 67.
        return this.disallowed.hashCode() + (this.allowed.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "TunKey(allowed=" + this.allowed + ", disallowed=" + this.disallowed + ")";
    }
}
