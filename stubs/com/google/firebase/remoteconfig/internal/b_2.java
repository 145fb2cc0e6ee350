// Compile-only stand-in for firebase-remoteconfig internals (not in the build): the members that the
// app's lambda holders name. No job runs them.
package com.google.firebase.remoteconfig.internal;

/** ConfigFetchHandler */
public class b_2 {
    public static int[] k = new int[0];

    /** FetchResponse */
    public static class a_2 {
    }
}
