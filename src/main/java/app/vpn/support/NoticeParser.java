package app.vpn.support;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.presence.StatusNotice;

public abstract class NoticeParser {
    /**
     * Reads the texts Flutter saved in status_notice.json, one string per entry of
     * StatusNotice.keys. A text that is missing, not a string or lacks its placeholder keeps the
     * default; null or unreadable JSON gives StatusNotice.defaults.
     */
    public static StatusNotice parse(String raw) {
        StatusNotice d = StatusNotice.defaults;
        if (raw == null) {
            return d;
        }
        JSONObject json;
        try {
            json = new JSONObject(raw);
        } catch (Exception e) {
            return d;
        }
        // In keys order, which is also the constructor's order.
        String[] t = {d.connecting, d.connected, d.disconnecting, d.disconnected, d.error, d.disconnect, d.open,
                d.up, d.down, d.total, d.connectedFor, d.connectedJustNow, d.channel, d.channelDescription,
                d.tileError, d.tileTapToConnect};
        List keys = StatusNotice.keys;
        Map placeholders = (Map) StatusNotice.placeholders;
        for (int i = 0; i < t.length; i++) {
            String key = (String) keys.get(i);
            Object value = json.opt(key);
            String placeholder = (String) placeholders.get(key);
            if (value instanceof String && (placeholder == null || ((String) value).contains(placeholder))) {
                t[i] = (String) value;
            }
        }
        return new StatusNotice(t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10], t[11], t[12],
                t[13], t[14], t[15]);
    }
}
