// Compile-only stand-in for a datatransport metadata lambda that R8 placed in AppLovin's package (not
// rebuilt): the cursor function the app's lambda holder r0_2 hands on. No job runs it.
package com.applovin.exoplayer2.a;

import java.util.Map;

public final class a0_2 implements q6.p_2.a_2 {
    public final Map metadata;

    public a0_2(Map metadata) {
        this.metadata = metadata;
    }

    @Override
    public Object apply(Object cursor) {
        throw new UnsupportedOperationException("datatransport is not started in this build");
    }
}
