package com.quavirex.neon_wg_client;

import bridge.ConsentBridge;

import support.HashHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import app.vpn.ChannelExceptionLogger;
import app.vpn.EventBridge;
import app.vpn.NeonVpnClient;

import f3.B_2;
import f3.p0_2;
import f3.p_2;
import f3.t_2;
import f3.u_2;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import k3.d;
import k3.o_2;

import kotlin.jvm.internal.Intrinsics;

import m3.e_2;

import p2.c_2;

import update.UpdateNotifier;

import app.vpn.support.ErrorLogFormatter;

import app.vpn.support.X_2;

public final class MainActivity extends c_2 {

    public final d scope = B_2.b(X_2.b(B_2.c(), o_2.a).r(new ChannelExceptionLogger(u_2.S)));

    public static final int INITIAL_STATE = 0;

    public final t_2 importChannel = e_2.U.C(1);

    public final t_2 tileChannel = e_2.U.C(1);

    public volatile boolean pendingTileToggle = false;

    // Holds incoming payloads until the Flutter side is ready to receive them.
    public final HashHelper pendingPayloads = new HashHelper();

    public volatile String lastPayload;

    public ConsentBridge consentBridge;

    public EventBridge platformBridge;

    public MethodChannel methodChannel;

    public NeonVpnClient lifecycleHandle;

    public MainActivity() {
        pendingPayloads.items = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is set before the UI is built. Phones
        // (smallest width under 600dp) are locked to portrait (1); wider screens are left
        // unspecified (-1).
        setRequestedOrientation(getResources().getConfiguration().smallestScreenWidthDp < 600 ? 1 : -1);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra is removed so the same intent cannot fire the toggle twice. If the method
        // channel is not set yet, the toggle is remembered in pendingTileToggle.
        if (intent != null && intent.getBooleanExtra("tileToggle", false)) {
            intent.removeExtra("tileToggle");
            MethodChannel methodChannel = this.methodChannel;
            if (methodChannel != null) {
                methodChannel.invokeMethod("tileToggle", null, null);
            } else {
                this.pendingTileToggle = true;
            }
        }
        handleIntent(getIntent());
        // Only API 33 and later need a runtime POST_NOTIFICATIONS grant. A result of 0 is
        // PERMISSION_GRANTED, so nothing is requested in either case.
        if (Build.VERSION.SDK_INT < 33 || ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1003);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
            // grantResults can be empty when the request is interrupted, so index 0 is read only
            // when present.
            if (!(grantResults.length == 0)) {
                Log.i("MainActivity", "POST_NOTIFICATIONS user choice: ".concat(grantResults[0] == 0 ? "GRANTED" : "DENIED"));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        int i = UpdateNotifier.state;
        try {
            // Clears the notification with id 51967 and no tag on every resume. A
            // SecurityException is logged rather than thrown.
            NotificationManagerCompat.from(this).cancel(null, 51967);
        } catch (SecurityException e) {
            Log.w("UpdateNotification", ErrorLogFormatter.format("not cancelled", e));
        }
    }

    @Override
    public final void onDestroy() {
        // The handle is unbound before the scope is cancelled.
        NeonVpnClient lifecycleHandle = this.lifecycleHandle;
        if (lifecycleHandle != null) {
            lifecycleHandle.unbind();
        }
        B_2.e(this.scope);
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ConsentBridge consentBridge = this.consentBridge;
        // A resultCode of -1 is RESULT_OK. pendingResult is cleared afterwards, so each pending
        // result is answered at most once.
        if (requestCode == 3079) {
            p0_2 result = (p_2) consentBridge.pendingResult;
            if (result != null) {
                result.T(resultCode == -1);
            }
            consentBridge.pendingResult = null;
        }
    }

    /**
     * Accepts shared plain text (extra TEXT) or a VIEW URI as an import payload. Any other action
     * yields no payload.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            String str = null;
            if (action != null) {
                // The hashCode switch only narrows the choice; the equals checks decide.
                switch (action.hashCode()) {
                    case -1173264947:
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
            if (str != null && !d3.f_2.k(str)) {
                HashHelper pendingPayloads = this.pendingPayloads;
                // The ready flag is checked and the payload queued under one lock, so a payload is
                // never both queued and sent. Once ready, payloads go straight to the channel, and
                // they are dropped if the channel is null.
                synchronized (pendingPayloads) {
                    if (!pendingPayloads.ready) {
                        ((ArrayList) pendingPayloads.items).add(str);
                        return;
                    }
                }
                MethodChannel methodChannel = this.methodChannel;
                if (methodChannel != null) {
                    methodChannel.invokeMethod("importPayload", str, null);
                }
            }
        }
    }
}
