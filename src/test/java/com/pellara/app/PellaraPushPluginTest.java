/*
 * Calls the PellaraPush plugin the way the page does. A JSON message goes to the bridge's
 * androidBridge interface, the loopers are drained so the reply reaches the WebView, and the reply
 * script is checked.
 */
package com.pellara.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.getcapacitor.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PellaraPushPluginTest {

    @Test
    public void estadoAnswersTheSiteThatThisBuildHasNoFirebase() {
        MainActivity activity = AppHost.start(AppHost.launcher());
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        MessageHandler site = (MessageHandler) webView.getJavascriptInterface("androidBridge");

        // The callbackId 1 ties the reply to this call. pluginId and methodName select estado with
        // empty options.
        site.postMessage("{\"callbackId\":\"1\",\"pluginId\":\"PellaraPush\",\"methodName\":\"estado\",\"options\":{}}");
        // All loopers are idled in case the message is handled off the main thread. The main
        // looper is then idled again for any work posted back to it.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        shadowOf(Looper.getMainLooper()).idle();

        String reply = webView.getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("window.Capacitor.fromNative("));
        assertTrue(reply, reply.contains("\"callbackId\":\"1\""));
        assertTrue(reply, reply.contains("\"success\":true"));
        assertTrue(reply, reply.contains("\"data\":{\"firebase\":false}"));
    }
}
