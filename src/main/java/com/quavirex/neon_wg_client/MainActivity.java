/*
 * Hosts the Flutter UI and connects it to the VPN client through one method channel and one event
 * channel. Share and view intents are reduced to a text payload, which is queued in
 * pendingPayloads while its ready flag is false and otherwise sent to Dart as "importPayload". A
 * tile-toggle intent is sent as "tileToggle", or, if the method channel does not exist yet, kept
 * in pendingTileToggle and replayed in configureFlutterEngine. The consent request's activity
 * result completes the deferred held by ConsentBridge, and onDestroy unbinds the client before
 * cancelling the shared coroutine scope.
 */
package com.quavirex.neon_wg_client;

import bridge.ConsentBridge;

import support.PendingPayloads;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import app.vpn.ChannelExceptionLogger;
import app.vpn.EventBridge;
import app.vpn.NeonVpnClient;

import app.callbacks.CallbackAdapter;
import app.support.ErrorMessages;
import app.vpn.TileToggleJob;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class MainActivity extends FlutterActivity {

    /** The method channel's and the event channel's names, as the Dart side opens them. */
    public static final String METHOD_CHANNEL = "com.quavirex.neon_wg_client/vpn";
    public static final String EVENT_CHANNEL = "com.quavirex.neon_wg_client/events";

    /**
     * Shared scope for launched work: the supervisor job keeps one failing child from cancelling
     * the others, children run on the main dispatcher, and uncaught exceptions go to
     * ChannelExceptionLogger. It is cancelled in onDestroy.
     */
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()).plus(new ChannelExceptionLogger(CoroutineExceptionHandler.Key)));

    public static final int INITIAL_STATE = 0;

    /**
     * IO dispatcher capped at one parallel task, so work dispatched here runs one item at a time
     * in order.
     */
    public final CoroutineDispatcher importChannel = Dispatchers.getIO().limitedParallelism(1, null);

    /**
     * Separate single-task IO dispatcher, so its work is serialized independently of
     * importChannel.
     */
    public final CoroutineDispatcher tileChannel = Dispatchers.getIO().limitedParallelism(1, null);

    /**
     * Volatile because intent handling and engine setup may read it from different callbacks; set
     * when a tile toggle arrives with no method channel, and cleared once replayed.
     */
    public volatile boolean pendingTileToggle = false;

    // Holds incoming payloads until the Flutter side is ready to receive them.
    public final PendingPayloads pendingPayloads = new PendingPayloads();

    public volatile String lastPayload;

    public ConsentBridge consentBridge;

    public EventBridge platformBridge;

    public MethodChannel methodChannel;

    public NeonVpnClient holder;

    public MainActivity() {
        // The queue's list must exist before handleIntent adds the first payload.
        pendingPayloads.items = new ArrayList<>();
    }

    /**
     * Opens the channels the Dart side talks through, then delivers a tile toggle that came before
     * the method channel existed.
     */
    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        platformBridge = new EventBridge();
        // The client is given the event bridge, so the bridge is created first.
        holder = new NeonVpnClient(this, platformBridge);
        consentBridge = new ConsentBridge(this);
        new EventChannel(flutterEngine.getDartExecutor(), EVENT_CHANNEL).setStreamHandler(platformBridge);
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), METHOD_CHANNEL);
        channel.setMethodCallHandler(new CallbackAdapter(this));
        // Assigned only after its handler is set, so other methods never see a channel that cannot
        // answer Dart calls.
        methodChannel = channel;
        if (pendingTileToggle) {
            pendingTileToggle = false;
            TileToggleJob job = new TileToggleJob(channel);
            // The toggle is replayed as a coroutine on the activity scope, so it is cancelled with
            // the activity.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job.run(c));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is set before the UI is built. Phones
        // (smallest width under 600dp) are locked to portrait; wider screens are left
        // unspecified.
        setRequestedOrientation(getResources().getConfiguration().smallestScreenWidthDp < 600 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("tileToggle", false)) {
            // Removing the extra means later reads of this same Intent object, including the
            // handleIntent call below, do not toggle a second time.
            intent.removeExtra("tileToggle");
            MethodChannel methodChannel = this.methodChannel;
            if (methodChannel != null) {
                methodChannel.invokeMethod("tileToggle", null, null);
            } else {
                this.pendingTileToggle = true;
            }
        }
        handleIntent(getIntent());
        // Nothing is requested below API 33 or when POST_NOTIFICATIONS is already granted.
        if (Build.VERSION.SDK_INT < 33 || ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Request code 1003 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1003);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same tile-toggle handling as in onCreate, applied to intents delivered to an activity
        // that is already running.
        if (intent.getBooleanExtra("tileToggle", false)) {
            intent.removeExtra("tileToggle");
            MethodChannel methodChannel = this.methodChannel;
            if (methodChannel != null) {
                methodChannel.invokeMethod("tileToggle", null, null);
            } else {
                this.pendingTileToggle = true;
            }
        }
        handleIntent(intent);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1003) {
            // An empty result array means no user choice was recorded, so nothing is logged; only
            // the first entry is read because only one permission is requested.
            if (!(grantResults.length == 0)) {
                Log.i("MainActivity", "POST_NOTIFICATIONS user choice: ".concat(grantResults[0] == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Cancels the notification with a null tag and id 51967 whenever the activity comes to
            // the front; a SecurityException is logged instead of crashing the resume.
            NotificationManagerCompat.from(this).cancel(null, 51967);
        } catch (SecurityException e) {
            Log.w("UpdateNotification", ErrorMessages.describeError("not cancelled", e));
        }
    }

    @Override
    public final void onDestroy() {
        NeonVpnClient lifecycleHandle = this.holder;
        if (lifecycleHandle != null) {
            // The client is unbound before the scope is cancelled and before super.onDestroy,
            // while the activity context is still usable.
            lifecycleHandle.unbind();
        }
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ConsentBridge consentBridge = this.consentBridge;
        // pendingResult is cleared afterwards, so each pending
        // result is answered at most once.
        if (requestCode == 3079) {
            CompletableDeferred result = (CompletableDeferred) consentBridge.pendingResult;
            if (result != null) {
                // Only RESULT_OK completes the wait with true; cancellation or any other code
                // completes it with false.
                result.complete(resultCode == RESULT_OK);
            }
            consentBridge.pendingResult = null;
        }
    }

    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String str = null;
            if (action != null) {
                // The switch on the action's hash code is backed by an equals check in each case,
                // so an unrelated action with a colliding hash does not match.
                switch (action.hashCode()) {
                    case -1173264947:
                        // A SEND whose type is anything but "text/plain", for example "text/html",
                        // leaves str null and nothing is imported.
                        if (action.equals("android.intent.action.SEND") && Intrinsics.areEqual(intent.getType(), "text/plain")) {
                            str = intent.getStringExtra("android.intent.extra.TEXT");
                        }
                        break;
                    case -1173171990:
                        if (action.equals("android.intent.action.VIEW")) {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                str = uri.toString();
                            }
                        }
                        break;
                    default:
                        str = null;
                        break;
                }
            }
            // Null and blank payloads, such as a VIEW with no data URI, are dropped here.
            if (str != null && !kotlin.text.StringsKt.isBlank(str)) {
                PendingPayloads pendingPayloads = this.pendingPayloads;
                // Checking ready and adding to the queue under the queue's own lock makes the two
                // steps atomic with respect to other code that locks the same object.
                synchronized (pendingPayloads) {
                    if (!pendingPayloads.ready) {
                        pendingPayloads.items.add(str);
                        return;
                    }
                }
                MethodChannel methodChannel = this.methodChannel;
                // Once the queue is ready, a payload that arrives while there is no method channel
                // is dropped rather than queued.
                if (methodChannel != null) {
                    methodChannel.invokeMethod("importPayload", str, null);
                }
            }
        }
    }
}
