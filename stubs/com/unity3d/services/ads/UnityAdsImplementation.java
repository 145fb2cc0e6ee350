// Compile-only stand-in for the Unity Ads SDK (ad SDK, not rebuilt): no job runs it.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsTokenListener;

public final class UnityAdsImplementation {
    private UnityAdsImplementation() {
    }

    public static void notifyTokenListener(IUnityAdsTokenListener listener) {
        throw new UnsupportedOperationException("Unity Ads is not part of this build");
    }
}
