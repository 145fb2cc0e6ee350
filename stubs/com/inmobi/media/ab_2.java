// Compile-only stand-in for the InMobi SDK (ad SDK, not rebuilt): the types that the app's merged
// callback class names. No job runs them.
package com.inmobi.media;

public interface ab_2 {
    void finish();
}
