package com.pellavik.screen.lite.ui.tvselect;

import org.junit.Rule;
import org.junit.Test;

import platformcore.NetNs;

/**
 * The TV screen and the cast screen with the TV stand-in (or with none), in a network namespace this run makes (lo only): see
 * TvOnThePlatformScenario, which runs inside it.
 */
public class TvOnThePlatformTest {
    @Rule
    public final NetNs netns = new NetNs();

    @Test
    public void theTvIsListedConnectedAndCastTo() throws Exception {
        // The number is the scenario's timeout in seconds; if the scenario runs longer, its JVM is
        // killed and the test fails.
        netns.runTest("com.pellavik.screen.lite.ui.tvselect.TvOnThePlatformScenario", 400);
    }

    @Test
    public void withNoTvTheScreenShowsTheEmptyView() throws Exception {
        netns.runTest("com.pellavik.screen.lite.ui.tvselect.NoTvScenario", 200);
    }
}
