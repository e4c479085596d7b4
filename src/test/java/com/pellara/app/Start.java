package com.pellara.app;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: from the launcher, or with a link given as the first
 * argument as a VIEW intent; prints the URL its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("pellara.link", args[0]);
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        String link = System.getProperty("pellara.link");
        Intent intent = link == null ? AppHost.launcher() : AppHost.link(link);
        System.out.println(AppHost.loadedUrl(AppHost.start(intent)));
    }
}
