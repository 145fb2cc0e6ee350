package com.pellavik.screen.lite.ui.cast;

import org.junit.Rule;
import org.junit.Test;

import platformcore.NetNs;

/**
 * The mirror screen tests (PdMirrorScreenScenario) in a network namespace this run makes (lo only): the TV screen
 * they start from starts the platform's discovery, whose mDNS must stay inside it.
 */
public class PdMirrorScreenActivityTest {
    @Rule
    public final NetNs netns = new NetNs();

    @Test
    public void mirrorScreen() throws Exception {
        // Runs the scenario class by name inside the namespace, so its discovery traffic stays on
        // loopback.
        netns.runTest("com.pellavik.screen.lite.ui.cast.PdMirrorScreenScenario", 400);
    }
}
