/*
 * Robolectric tests of MainActivity. Each test starts a fresh activity through AppHost and then
 * checks one area: the start URL and plugin, link resolution, how links are rewritten or refused,
 * and how back consults the page before going back or moving the task back.
 */
package com.pellara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Delivers url to the running activity, idles the main looper and returns the last loaded URL.
     * A refused link leaves the earlier URL in place.
     */
    private static String deliver(MainActivity activity, String url) {
        activity.onNewIntent(AppHost.link(url));
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.loadedUrl(activity);
    }

    @Test
    public void launcherStartsTheBridgeOnTheSiteWithPellaraPush() {
        MainActivity activity = AppHost.start(AppHost.launcher());
        assertNotNull(activity.getBridge());
        assertEquals("https://site.example", AppHost.loadedUrl(activity));
        assertNotNull(activity.getBridge().getPlugin("PellaraPush"));
    }

    @Test
    public void linksToBothHostsResolveToMainActivity() {
        // For a BROWSABLE VIEW intent, each host must resolve to exactly one activity,
        // MainActivity. The url is the assertion message.
        for (String url : new String[] {"https://site.example/a", "https://legacy-site.example/a"}) {
            Intent intent = AppHost.link(url).addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            assertEquals(url, 1, found.size());
            assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);
        }
    }

    @Test
    public void coldStartWithLegacyLinkLoadsItOnTheSite() {
        MainActivity activity = AppHost.start(AppHost.link("https://legacy-site.example/a?b=1"));
        // The legacy host is swapped for the site's host and the path and query are kept, so
        // legacy-site.example/a?b=1 loads as site.example/a?b=1.
        assertEquals("https://site.example/a?b=1", AppHost.loadedUrl(activity));
    }

    @Test
    public void linkToTheRunningActivityLoadsAndOtherLinksAreIgnored() {
        MainActivity activity = AppHost.start(AppHost.launcher());
        assertEquals("https://site.example/c", deliver(activity, "https://site.example/c"));
        // Both the http scheme and the foreign host are refused, so /c from the first delivery
        // stays loaded.
        assertEquals("https://site.example/c", deliver(activity, "http://site.example/d"));
        assertEquals("https://site.example/c", deliver(activity, "https://other.example/d"));
    }

    /**
     * Presses back once, checks that the page was asked through window.pellaraBack(), and answers
     * that script's callback with siteAnswer.
     */
    private static void back(MainActivity activity, ShadowWebView webView, String siteAnswer) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(webView.getLastEvaluatedJavascript().contains("window.pellaraBack()"));
        ValueCallback<String> callback = webView.getLastEvaluatedJavascriptCallback();
        callback.onReceiveValue(siteAnswer);
    }

    @Test
    public void backGestureAsksTheSiteThenGoesBackThenMovesTheTaskBack() {
        MainActivity activity = AppHost.start(AppHost.launcher());
        ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
        webView.setCanGoBack(true);

        // An answer of true means the page handled back itself, so there is no goBack and no task
        // move.
        back(activity, webView, "true");
        assertEquals(0, webView.getGoBackInvocations());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        back(activity, webView, "false");
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // With no history left, false moves the task back rather than finishing the activity.
        webView.setCanGoBack(false);
        back(activity, webView, "false");
        assertEquals(1, webView.getGoBackInvocations());
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
