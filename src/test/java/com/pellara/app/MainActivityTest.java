package com.pellara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsTheBridgeOnTheSiteWithPellaraPush() {
        MainActivity activity = AppHost.start(AppHost.launcher());
        assertNotNull(activity.getBridge());
        assertEquals("https://site.example", AppHost.loadedUrl(activity));
        assertNotNull(activity.getBridge().getPlugin("PellaraPush"));
    }
}
