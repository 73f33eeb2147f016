// Stand-in for what surrounds the app when it runs under Robolectric (see README): the Dart side of
// the channels, through the Flutter stand-in's messenger, and the part of Android that answers the
// VPN consent request, starts and binds NeonVpnService in this process and lets time pass on the
// main looper. The start command and the tests drive the app through it.
package com.quavirex.neon_wg_client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.quavirex.neon_wg_client.vpn.NeonVpnService;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

public final class FlutterHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<NeonVpnService> service;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartExecutor dart;
    /** What the user answers to the VPN consent dialog. */
    public boolean grantConsent = true;
    private int startId;
    private int shown;
    private long lastPump = System.nanoTime();

    public FlutterHost(Intent launch) {
        // The service is bound in this process, as Android would bind the ":vpn" one.
        service = Robolectric.buildService(NeonVpnService.class).create();
        Intent bind = new Intent(app, NeonVpnService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, NeonVpnService.class), service.get().onBind(bind));
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        dart.listen(MainActivity.EVENT_CHANNEL);
        pump();
    }

    /** Calls a method as the Dart side would and waits up to 20 s for the answer. */
    public String call(String method, Object arguments) {
        DartExecutor.Reply reply = dart.callFromDart(MainActivity.METHOD_CHANNEL, method, arguments);
        long end = System.currentTimeMillis() + 20_000;
        while (!reply.done && System.currentTimeMillis() < end) {
            pass(5);
        }
        pump();
        return reply.done ? reply.text : "no answer";
    }

    /** Lets ms of time pass, for the app and for the host. */
    public void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            pump();
            try {
                Thread.sleep(Math.min(5, ms));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        pump();
    }

    /** Runs what is due on the main looper and answers what the app asked of Android. */
    public void pump() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastPump));
        lastPump = now;
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        if (asked != null && asked.requestCode == 3079) {
            if (grantConsent) {
                // Android remembers the consent: prepare() answers null from now on.
                ShadowVpnService.setPrepareResult(null);
            }
            shadowOf(activity).receiveResult(asked.intent, grantConsent ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (NeonVpnService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, ++startId);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Named arguments as the Dart side passes them: key, value, key, value... */
    public static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** What the app sent to the Dart side since the last look. */
    public List<String> sentToDart() {
        List<String> sent = new ArrayList<>();
        synchronized (dart.sentToDart) {
            sent.addAll(dart.sentToDart.subList(shown, dart.sentToDart.size()));
            shown = dart.sentToDart.size();
        }
        return sent;
    }
}
