/*
 * Turns a JSON document into TunnelStatus entries: the "proxies" object first, then each object of
 * "events" in order, each carrying its part re-serialized as text.
 */
package app.vpn.support;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.vpn.TunnelStatus;

public abstract class ProxyEventParser {
    // The "proxies" object becomes one entry of type 5, each object in "events" one entry of type 6.
    public static List parse(String json) {
        List list;
        // A null json throws here; empty or unparsable text returns K2.t_2.S rather than a new
        // list.
        if (json.length() != 0) {
            JSONObject root;
            try {
                root = new JSONObject(json);
            } catch (Exception e) {
                return K2.t_2.S;
            }
            // Valid JSON with neither key returns this list empty.
            ArrayList arrayList = new ArrayList();
            JSONObject proxies = root.optJSONObject("proxies");
            if (proxies != null) {
                String proxiesJson = proxies.toString();
                arrayList.add(new TunnelStatus(5, null, 0L, null, "", "", proxiesJson));
            }
            JSONArray events = root.optJSONArray("events");
            if (events != null) {
                int length = events.length();
                for (int i = 0; i < length; i++) {
                    // In {"events":[{},1,{}]} the 1 gives null here and is skipped, leaving two
                    // entries.
                    JSONObject event = events.optJSONObject(i);
                    if (event != null) {
                        String eventJson = event.toString();
                        arrayList.add(new TunnelStatus(6, null, 0L, null, "", "", eventJson));
                    }
                }
            }
            return arrayList;
        }
        list = K2.t_2.S;
        return list;
    }
}
