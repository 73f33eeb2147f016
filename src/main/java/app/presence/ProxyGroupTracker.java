/*
 * onEvent records a pending auto- group and the last switched event. takePendingKey promotes the
 * pending key to activeKey once it is a minute old. A resumed event, or a listing in which that
 * group has a current member, clears the key; either returns true only for the active key.
 * describeReason fills a status template taken from the source text, and currentStatus parses that
 * text once for each distinct value. reset, takePendingKey, onEvent and onGroups are synchronized.
 */
package app.presence;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Follows proxy-group events and group listings: remembers a pending "auto-" group key
 * that reported no live member, which groups currently have a live member, and the
 * last "switched" event.
 */
public final class ProxyGroupTracker {
	/**
	 * Supplies the status JSON text read by currentStatus; it may throw or return null, and both
	 * give no status.
	 */
	public final Function0 source;
	public final Function0 clock;

	/**
	 * Maps each group key to whether its listing had a member with status current. Each successful
	 * onGroups call rebuilds it.
	 */
	public final HashMap groupReady = new HashMap();
	public String pendingKey;
	public long pendingSinceMs;
	/**
	 * Holds the key handed out by takePendingKey, awaiting that group's recovery.
	 */
	public String activeKey;
	public JSONObject switchedEvent;
	public long switchedAtMs;
	public JSONObject lastJson;
	public String lastJsonText;

	public ProxyGroupTracker(Function0 source, Function0 clock) {
		this.source = source;
		this.clock = clock;
	}

	/** Forgets the groups, keys and events of the session before. */
	public final synchronized void reset() {
		groupReady.clear();
		pendingKey = null;
		activeKey = null;
		switchedEvent = null;
	}

	public final synchronized String takePendingKey() {
		String key = pendingKey;
		if (key == null) return null;
		// The pending key is handed out only once it has waited at least a minute.
		if (((Number) clock.invoke()).longValue() - pendingSinceMs < 60000L) return null;
		pendingKey = null;
		// The pending key is cleared even when it is not returned, so a group that is already
		// ready is dropped. For example, pending at 0, asked at 60000 with the group ready, gives
		// null and no active key.
		if (kotlin.jvm.internal.Intrinsics.areEqual(groupReady.get(key), Boolean.TRUE)) return null;
		activeKey = key;
		return key;
	}

	public final synchronized boolean onEvent(String jsonText) {
		JSONObject root;
		try {
			root = new JSONObject(jsonText);
		} catch (Exception unused) {
			return false;
		}
		// The key is read from the root, but the event is read from the nested kind object when
		// present, so both flat and nested shapes work.
		String key = root.optString("key", "");
		JSONObject kind = root.optJSONObject("kind");
		JSONObject base = kind != null ? kind : root;
		String event = base.optString("event", "");
		if (event != null) {
			// The switch is on the string hash, and equals confirms each match, so an unknown
			// event falls through to false.
			int eventHash = event.hashCode();
			if (eventHash != -85276973) {
				if (eventHash != 1097547223) {
					if (eventHash == 2063873400 && event.equals("no-live")) {
						kotlin.jvm.internal.Intrinsics.checkNotNull(key);
						// Only auto- keys become pending. A newer no-live event replaces the key
						// and restarts the minute.
						if (!kotlin.text.StringsKt.startsWith(key, "auto-", false)) return false;
						pendingKey = key;
						pendingSinceMs = ((Number) clock.invoke()).longValue();
						return false;
					}
				} else if (event.equals("resumed")) {
					kotlin.jvm.internal.Intrinsics.checkNotNull(key);
					if (kotlin.jvm.internal.Intrinsics.areEqual(pendingKey, key)) pendingKey = null;
					if (kotlin.jvm.internal.Intrinsics.areEqual(activeKey, key)) {
						activeKey = null;
						// Returns true only when the resumed group is the one handed out; a group
						// that resumed while still pending returns false.
						return true;
					}
					return false;
				}
			} else if (event.equals("switched")) {
				switchedEvent = base;
				switchedAtMs = ((Number) clock.invoke()).longValue();
				return false;
			}
		}
		return false;
	}

	public final synchronized boolean onGroups(String jsonText) {
		JSONArray groups;
		try {
			JSONObject root = new JSONObject(jsonText);
			groups = root.optJSONArray("groups");
		} catch (Exception unused) {
			groups = null;
		}
		// Unparsable text or a missing groups array leaves groupReady untouched and returns false.
		if (groups == null) return false;
		groupReady.clear();
		int groupCount = groups.length();
		for (int count = 0; count < groupCount; count++) {
			JSONObject namedGroup = groups.optJSONObject(count);
			// Only groups named PROXY with a neon object and a non-empty key are recorded. For
			// example, members ok then current records true, and no members records false.
			if (namedGroup != null && kotlin.jvm.internal.Intrinsics.areEqual(namedGroup.optString("name", ""), "PROXY")) {
				JSONObject neon = namedGroup.optJSONObject("neon");
				if (neon != null) {
					String neonKey = neon.optString("key", "");
					kotlin.jvm.internal.Intrinsics.checkNotNull(neonKey);
					if (neonKey.length() != 0) {
						JSONArray members = neon.optJSONArray("members");
						boolean hasCurrent = false;
						if (members != null) {
							int memberCount = members.length();
							int index = 0;
							while (true) {
								if (index >= memberCount) break;
								JSONObject member = members.optJSONObject(index);
								if (kotlin.jvm.internal.Intrinsics.areEqual(member != null ? member.optString("status", "") : null,
										"current")) {
									hasCurrent = true;
									break;
								}
								index++;
							}
						}
						groupReady.put(neonKey, Boolean.valueOf(hasCurrent));
					}
				}
			}
		}
		String key = pendingKey;
		if (key == null) {
			key = activeKey;
			if (key == null) return false;
		}
		if (kotlin.jvm.internal.Intrinsics.areEqual(groupReady.get(key), Boolean.TRUE)) {
			if (kotlin.jvm.internal.Intrinsics.areEqual(pendingKey, key)) pendingKey = null;
			if (kotlin.jvm.internal.Intrinsics.areEqual(activeKey, key)) {
				activeKey = null;
				return true;
			}
		}
		return false;
	}

	/**
	 * paused maps to the down template, and slow and suspect map to templates of the same name.
	 * Any other reason, no status, an empty template or no names object gives null.
	 */
	public final String describeReason(JSONObject event) {
		String reason = event.optString("reason", "");
		if (reason != null) {
			String kind;
			switch (reason.hashCode()) {
				case 3533313:
					if (!reason.equals("slow")) return null;
					kind = "slow";
					break;
				case -995321554:
					if (!reason.equals("paused")) return null;
					kind = "down";
					break;
				case -1852006665:
					if (!reason.equals("suspect")) return null;
					kind = "suspect";
					break;
				default:
					return null;
			}
			JSONObject status = currentStatus();
			if (status == null) return null;
			String template = status.optString(kind, "");
			kotlin.jvm.internal.Intrinsics.checkNotNull(template);
			if (template.length() == 0) return null;
			JSONObject names = status.optJSONObject("names");
			if (names == null) return null;
			Iterator tokens = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[]{new kotlin.Pair("from", "{from}"),
					new kotlin.Pair("to", "{to}")}).iterator();
			while (tokens.hasNext()) {
				kotlin.Pair pair = (kotlin.Pair) tokens.next();
				String field = (String) pair.getFirst();
				String token = (String) pair.getSecond();
				// Each {from} or {to} token in the template is replaced by the name of the event's
				// tag. For example, 'To {to}' with to b and names b Fast gives 'To Fast'. A null,
				// empty or unnamed tag gives null.
				if (!kotlin.text.StringsKt.contains(template, token, false)) continue;
				if (event.isNull(field)) return null;
				String tag = event.optString(field, "");
				String name = names.optString(tag, "");
				kotlin.jvm.internal.Intrinsics.checkNotNull(tag);
				if (tag.length() == 0) return null;
				kotlin.jvm.internal.Intrinsics.checkNotNull(name);
				if (name.length() == 0) return null;
				template = kotlin.text.StringsKt.replace(template, token, name, false);
			}
			return template;
		}
		return null;
	}

	public final JSONObject currentStatus() {
		String current;
		JSONObject parsed;
		try {
			current = (String) source.invoke();
		} catch (Exception unused) {
			current = null;
		}
		if (current == null) return null;
		// The text is parsed again only when it changed; unparsable text caches null until the
		// text changes.
		if (current.equals(lastJsonText)) return lastJson;
		try {
			parsed = new JSONObject(current);
		} catch (Exception unused2) {
			parsed = null;
		}
		lastJson = parsed;
		lastJsonText = current;
		return parsed;
	}
}
