// Compile-only stand-in for firebase-remoteconfig internals (not in the build): the members that the
// app's lambda holders name. No job runs them.
package com.google.firebase.remoteconfig.internal;

/** ConfigFetchHttpClient */
public class d_2 {
    public static int[] p = new int[0];
}
