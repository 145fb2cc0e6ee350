// Compile-only stand-in for the Unity Ads SDK (ad SDK, not rebuilt): the type that a lambda
// holder of the app names.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
}
