/*
 * Immutable holder for five notice strings, with equality, hash and text form built over every
 * field. refreshing and notHelped may be null. hashCode calls hashCode directly on title, action
 * and channel, so those three must be non-null.
 */
package app.presence;

import kotlin.jvm.internal.Intrinsics;

/** Notice texts: title, action and channel, plus optional refreshing and not-helped lines. */
public final class NoLiveCopy {
    public final String title;
    public final String action;
    public final String channel;
    public final String refreshing;
    public final String notHelped;

    public NoLiveCopy(String title, String action, String channel, String refreshing, String notHelped) {
        this.title = title;
        this.action = action;
        this.channel = channel;
        this.refreshing = refreshing;
        this.notHelped = notHelped;
    }

    /**
     * Fields are compared in declaration order and the check stops at the first mismatch.
     * Intrinsics.areEqual treats two nulls as equal, so two copies that both lack refreshing or
     * notHelped still compare equal.
     */
    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) getResult = true;
        else if (!(other instanceof NoLiveCopy)) getResult = false;
        else if (!Intrinsics.areEqual(title, ((NoLiveCopy) other).title)) getResult = false;
        else if (!Intrinsics.areEqual(action, ((NoLiveCopy) other).action)) getResult = false;
        else if (!Intrinsics.areEqual(channel, ((NoLiveCopy) other).channel)) getResult = false;
        else if (!Intrinsics.areEqual(refreshing, ((NoLiveCopy) other).refreshing)) getResult = false;
        else if (!Intrinsics.areEqual(notHelped, ((NoLiveCopy) other).notHelped)) getResult = false;
        else getResult = true;
        return getResult;
    }

    /**
     * Uses the usual 31-multiplier fold in field order. A null refreshing or notHelped contributes
     * 0.
     */
    public final int hashCode() {
        int h1 = title.hashCode();
        int h2 = (h1 * 31) + action.hashCode();
        int h3 = ((h2 * 31) + channel.hashCode()) * 31;
        int h4 = refreshing == null ? 0 : refreshing.hashCode();
        int h5 = ((h3 + h4) * 31);
        return h5 + (notHelped == null ? 0 : notHelped.hashCode());
    }

    public final String toString() {
        return "NoLiveCopy(title=" + title + ", action=" + action + ", channel=" + channel + ", refreshing=" + refreshing + ", notHelped=" + notHelped + ")";
    }


}
