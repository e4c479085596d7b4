/*
 * Helpers shared by the tests and Start. They build launcher or VIEW intents, run MainActivity
 * through its full lifecycle under Robolectric, and read the URL that the bridge's WebView loaded
 * last. loadedUrl needs an activity returned by start.
 */
package com.pellara.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Does the host's part: a WebView package for the bridge's version check, then starts MainActivity. */
final class AppHost {
    private AppHost() {
    }

    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pellara.app");
    }

    static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    static MainActivity start(Intent intent) {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "140.0.0.0";
        // This is set before the activity is built, because setup creates the bridge that does the
        // version check.
        ShadowWebView.setCurrentWebViewPackage(webView);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper during setup, so callers see their effects.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String loadedUrl(MainActivity activity) {
        return shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl();
    }
}
