/*
 * Holds sixteen status texts, with English defaults. keys names the fields in constructor order.
 * placeholders pairs the five fields whose default text carries a token with that token.
 */
package app.presence;

import java.util.List;

public final class StatusNotice {
	/**
	 * Lists the field names in the same order as the constructor parameters.
	 */
	public static final List keys = kotlin.collections.CollectionsKt.listOf(new String[]{"connecting", "connected", "disconnecting", "disconnected",
			"error", "disconnect", "open", "up", "down", "total", "connectedFor", "connectedJustNow", "channel",
			"channelDescription", "tileError", "tileTapToConnect"});

	/**
	 * Typed as Object, but it holds a Map from field name to the token found in that field's
	 * default text. Fields not listed, such as connected, carry no token.
	 */
	public static final Object placeholders =
			kotlin.collections.MapsKt.mapOf(new kotlin.Pair("error", "{message}"), new kotlin.Pair("up", "{rate}"),
					new kotlin.Pair("down", "{rate}"), new kotlin.Pair("total", "{bytes}"),
					new kotlin.Pair("connectedFor", "{duration}"));

	/**
	 * These defaults agree with placeholders: error holds {message}, up and down hold {rate},
	 * total holds {bytes}, and connectedFor holds {duration}.
	 */
	public static final StatusNotice defaults =
			new StatusNotice("Connecting\u2026", "Connected", "Disconnecting\u2026", "Disconnected",
					"Error: {message}", "Disconnect", "Open", "Up {rate}", "Down {rate}", "{bytes} total",
					"Connected {duration}", "Connected just now", "VPN status", "Tunnel state and disconnect action",
					"Error", "Tap to connect");

	public final String connecting;
	public final String connected;
	public final String disconnecting;
	public final String disconnected;
	public final String error;
	public final String disconnect;
	public final String open;
	public final String up;
	public final String down;
	public final String total;
	public final String connectedFor;
	public final String connectedJustNow;
	public final String channel;
	public final String channelDescription;
	public final String tileError;
	public final String tileTapToConnect;

	/**
	 * Arguments are not checked for null. hashCode calls hashCode on every field, so it needs all
	 * sixteen to be non-null, while equals compares with the null-tolerant areEqual.
	 */
	public StatusNotice(String connecting, String connected, String disconnecting, String disconnected,
						String error, String disconnect, String open, String up, String down, String total,
						String connectedFor, String connectedJustNow, String channel, String channelDescription,
						String tileError, String tileTapToConnect) {
		this.connecting = connecting;
		this.connected = connected;
		this.disconnecting = disconnecting;
		this.disconnected = disconnected;
		this.error = error;
		this.disconnect = disconnect;
		this.open = open;
		this.up = up;
		this.down = down;
		this.total = total;
		this.connectedFor = connectedFor;
		this.connectedJustNow = connectedJustNow;
		this.channel = channel;
		this.channelDescription = channelDescription;
		this.tileError = tileError;
		this.tileTapToConnect = tileTapToConnect;
	}

	/**
	 * Compares all sixteen fields in declaration order and stops at the first difference.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof StatusNotice)) return false;
		StatusNotice that = (StatusNotice) other;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.connecting, that.connecting)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.connected, that.connected)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.disconnecting, that.disconnecting)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.disconnected, that.disconnected)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.error, that.error)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.disconnect, that.disconnect)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.open, that.open)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.up, that.up)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.down, that.down)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.total, that.total)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.connectedFor, that.connectedFor)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.connectedJustNow, that.connectedJustNow)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.channel, that.channel)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.channelDescription, that.channelDescription)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tileError, that.tileError)) return false;
		if (!kotlin.jvm.internal.Intrinsics.areEqual(this.tileTapToConnect, that.tileTapToConnect)) return false;
		return true;
	}

	/**
	 * Folds the fields in declaration order with a multiplier of 31, so two equal notices always
	 * hash the same.
	 */
	@Override
	public int hashCode() {
		int result = connecting.hashCode();
		result = result * 31 + connected.hashCode();
		result = result * 31 + disconnecting.hashCode();
		result = result * 31 + disconnected.hashCode();
		result = result * 31 + error.hashCode();
		result = result * 31 + disconnect.hashCode();
		result = result * 31 + open.hashCode();
		result = result * 31 + up.hashCode();
		result = result * 31 + down.hashCode();
		result = result * 31 + total.hashCode();
		result = result * 31 + connectedFor.hashCode();
		result = result * 31 + connectedJustNow.hashCode();
		result = result * 31 + channel.hashCode();
		result = result * 31 + channelDescription.hashCode();
		result = result * 31 + tileError.hashCode();
		result = result * 31 + tileTapToConnect.hashCode();
		return result;
	}

	/**
	 * Lists every field by name, in the same form as the other value classes here.
	 */
	@Override
	public String toString() {
		return "StatusNotice(connecting=" + connecting + ", connected=" + connected + ", disconnecting=" +
				disconnecting + ", disconnected=" + disconnected + ", error=" + error + ", disconnect=" +
				disconnect + ", open=" + open + ", up=" + up + ", down=" + down + ", total=" + total +
				", connectedFor=" + connectedFor + ", connectedJustNow=" + connectedJustNow + ", channel=" +
				channel + ", channelDescription=" + channelDescription + ", tileError=" + tileError +
				", tileTapToConnect=" + tileTapToConnect + ")";
	}
}
