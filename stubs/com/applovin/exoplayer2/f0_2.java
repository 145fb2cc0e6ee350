// Compile-only stand-in for an R8-merged lambda in AppLovin's package (ad SDK, not rebuilt): the item
// callback that the app's lambda holder r0_2 hands to app.ItemLoader. No job runs it.
package com.applovin.exoplayer2;

public final class f0_2 {
    public final int n;

    public f0_2(int n) {
        this.n = n;
    }
}
