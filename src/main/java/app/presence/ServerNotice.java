/*
 * Immutable set of thirteen notice texts for the server, no-internet and whitelist states, with
 * value equality, hash and text form over all thirteen. KEYS names the same fields in constructor
 * order. DEFAULT is one shared instance built from fixed English texts in that order. hashCode
 * calls each field's hashCode directly, so it throws if any field is null, even though equals
 * accepts nulls.
 */
package app.presence;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Texts of the server notices. KEYS lists the keys of the texts, DEFAULT holds
 * the built-in texts.
 */
public final class ServerNotice {
    public final String title;
    public final String text;
    public final String noInternetTitle;
    public final String noInternetText;
    public final String open;
    public final String channel;
    /**
     * In DEFAULT, refreshingText is the progress text shown during a subscription update, and
     * notHelpedText is the follow-up when that update failed, which adds advice to open the app.
     */
    public final String refreshingText;
    public final String notHelpedText;
    public final String goneText;
    public final String whitelistTitle;
    public final String whitelistText;
    /**
     * DEFAULT sets this to the first sentence of notHelpedText only, without the advice to open
     * the app.
     */
    public final String autoNotHelpedText;
    /**
     * DEFAULT sets this to a short action label for updating the subscription.
     */
    public final String refresh;

    /**
     * Parameters run in the same order as KEYS. All thirteen are Strings, so a swapped pair still
     * compiles and silently puts texts in the wrong fields.
     */
    public ServerNotice(
            String title, String text,
            String noInternetTitle, String noInternetText,
            String open, String channel,
            String refreshingText, String notHelpedText,
            String goneText,
            String whitelistTitle, String whitelistText,
            String autoNotHelpedText,
            String refresh) {
        this.title = title;
        this.text = text;
        this.noInternetTitle = noInternetTitle;
        this.noInternetText = noInternetText;
        this.open = open;
        this.channel = channel;
        this.refreshingText = refreshingText;
        this.notHelpedText = notHelpedText;
        this.goneText = goneText;
        this.whitelistTitle = whitelistTitle;
        this.whitelistText = whitelistText;
        this.autoNotHelpedText = autoNotHelpedText;
        this.refresh = refresh;
    }

    /**
     * Thirteen names, one per field, in declaration and constructor order. For example, index 12
     * is "refresh", the last parameter.
     */
    public static final List<String> KEYS = CollectionsKt.listOf(new String[]{
            "title", "text", "noInternetTitle", "noInternetText",
            "open", "channel", "refreshingText", "notHelpedText",
            "goneText", "whitelistTitle", "whitelistText", "autoNotHelpedText", "refresh"});

    /**
     * Compares fields in declaration order and stops at the first mismatch, so an instance with
     * differing titles fails on the first check.
     */
    public final boolean equals(Object other) {
        boolean getResult;
        if (this == other) getResult = true;
        else if (!(other instanceof ServerNotice)) getResult = false;
        else if (!Intrinsics.areEqual(title, ((ServerNotice) other).title)) getResult = false;
        else if (!Intrinsics.areEqual(text, ((ServerNotice) other).text)) getResult = false;
        else if (!Intrinsics.areEqual(noInternetTitle, ((ServerNotice) other).noInternetTitle))
            getResult = false;
        else if (!Intrinsics.areEqual(noInternetText, ((ServerNotice) other).noInternetText))
            getResult = false;
        else if (!Intrinsics.areEqual(open, ((ServerNotice) other).open)) getResult = false;
        else if (!Intrinsics.areEqual(channel, ((ServerNotice) other).channel)) getResult = false;
        else if (!Intrinsics.areEqual(refreshingText, ((ServerNotice) other).refreshingText))
            getResult = false;
        else if (!Intrinsics.areEqual(notHelpedText, ((ServerNotice) other).notHelpedText))
            getResult = false;
        else if (!Intrinsics.areEqual(goneText, ((ServerNotice) other).goneText)) getResult = false;
        else if (!Intrinsics.areEqual(whitelistTitle, ((ServerNotice) other).whitelistTitle))
            getResult = false;
        else if (!Intrinsics.areEqual(whitelistText, ((ServerNotice) other).whitelistText))
            getResult = false;
        else if (!Intrinsics.areEqual(autoNotHelpedText, ((ServerNotice) other).autoNotHelpedText))
            getResult = false;
        else if (!Intrinsics.areEqual(refresh, ((ServerNotice) other).refresh)) getResult = false;
        else getResult = true;
        return getResult;
    }

    /**
     * A 31-multiplier fold over all thirteen fields in declaration order, so equal instances with
     * non-null fields always hash alike. Any null field throws NullPointerException.
     */
    public final int hashCode() {
        int result = title.hashCode();
        result = (result * 31) + text.hashCode();
        result = (result * 31) + noInternetTitle.hashCode();
        result = (result * 31) + noInternetText.hashCode();
        result = (result * 31) + open.hashCode();
        result = (result * 31) + channel.hashCode();
        result = (result * 31) + refreshingText.hashCode();
        result = (result * 31) + notHelpedText.hashCode();
        result = (result * 31) + goneText.hashCode();
        result = (result * 31) + whitelistTitle.hashCode();
        result = (result * 31) + whitelistText.hashCode();
        result = (result * 31) + autoNotHelpedText.hashCode();
        return (result * 31) + refresh.hashCode();
    }

    public final String toString() {
        return "ServerNotice(title=" + title + ", text=" + text + ", noInternetTitle=" + noInternetTitle + ", noInternetText=" + noInternetText + ", open=" + open + ", channel=" + channel + ", refreshingText=" + refreshingText + ", notHelpedText=" + notHelpedText + ", goneText=" + goneText + ", whitelistTitle=" + whitelistTitle + ", whitelistText=" + whitelistText + ", autoNotHelpedText=" + autoNotHelpedText + ", refresh=" + refresh + ")";
    }

    /** Built-in texts, one shared instance. */
    public static final ServerNotice DEFAULT = new ServerNotice(
            "Server unavailable", "Traffic is not getting through the VPN.",
            "No internet", "This network has no internet. The VPN resumes once it is back.",
            "Open", "Unavailable servers",
            "Updating the subscription…",
            "Updating the subscription did not help. Open the app to pick another server.",
            "This server is no longer in the subscription.",
            "Whitelist in force", "Only allowed sites open. Servers abroad are unreachable.",
            "Updating the subscription did not help.",
            "Update subscription");

}
