package routing;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads files/per_app_routing.json as PerAppRoutingWriter writes it: the routing mode and the
 * package list. A missing file gives mode 0 and no packages; so does an unreadable one, unless
 * strict, when the failure is thrown.
 */
public final class AppRoutingConfig {
    public final Context context;
    public final boolean strict;

    public AppRoutingConfig(Context context, boolean strict) {
        this.context = context;
        this.strict = strict;
    }

    public final kotlin.Pair<Integer, List<String>> load() {
        File file = new File(context.getFilesDir(), "per_app_routing.json");
        List<String> packages = new ArrayList<>();
        if (!file.exists()) {
            return new kotlin.Pair<>(0, packages);
        }
        try {
            JSONObject state = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
            JSONArray array = state.optJSONArray("packages");
            for (int i = 0; array != null && i < array.length(); i++) {
                packages.add(array.getString(i));
            }
            return new kotlin.Pair<>(state.optInt("mode", 0), packages);
        } catch (Exception e) {
            if (strict) {
                throw new IllegalStateException("per_app_routing.json unreadable", e);
            }
            return new kotlin.Pair<>(0, new ArrayList<>());
        }
    }
}
