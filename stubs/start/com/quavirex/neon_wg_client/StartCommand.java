// The README's start command (a stand-in for the device: see README): starts MainActivity under
// Robolectric, then reads lines "<method> <json arguments>" from standard input, sends each over
// the method channel as the Dart side would and prints the answer and what the app sent to Dart.
// "sleep <ms>" lets time pass without a call; "send <bytes>" has an app on the device send that
// many bytes into the VPN's TUN.
package com.quavirex.neon_wg_client;

import android.content.Intent;

import com.quavirex.neon_wg_client.vpn.ShadowVpnServiceBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class StartCommand {
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(StartCommand.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        FlutterHost host = new FlutterHost(new Intent(Intent.ACTION_MAIN));
        System.out.println("MainActivity started; channels " + MainActivity.METHOD_CHANNEL + " and " + MainActivity.EVENT_CHANNEL);
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            if (words[0].equals("sleep")) {
                host.pass(Long.parseLong(words[1].trim()));
            } else if (words[0].equals("send")) {
                ShadowVpnServiceBuilder.lastEstablished().device.write(new byte[Integer.parseInt(words[1].trim())]);
            } else {
                Object arguments = words.length > 1 ? plain(new JSONTokener(words[1]).nextValue()) : null;
                System.out.println(words[0] + " -> " + host.call(words[0], arguments));
            }
            show(host);
        }
        host.controller.pause().stop().destroy();
        show(host);
    }

    private static void show(FlutterHost host) {
        for (String sent : host.sentToDart()) {
            System.out.println("  to Dart: " + sent);
        }
    }

    /** JSON as the Flutter codec hands it to Android: maps, lists, strings, numbers, booleans. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
