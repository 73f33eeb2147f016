/*
 * Starts MainActivity through FlutterHost with a plain MAIN intent. It checks that one job answers
 * and sets the orientation, and that an unknown method name is answered as notImplemented rather
 * than with an error.
 */
package com.quavirex.neon_wg_client;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityChannelTest {
    @Test
    public void startsAndAnswersOverTheMethodChannel() {
        FlutterHost host = new FlutterHost(new Intent(Intent.ACTION_MAIN));
        assertEquals("success null", host.call("restoreOrientationPolicy", null));
        // smallestScreenWidthDp under 600: a phone is kept in portrait
        assertEquals(1, host.activity.getRequestedOrientation());
        // An unknown method name gets notImplemented, not an error reply.
        assertEquals("notImplemented", host.call("noSuchMethod", null));
    }
}
