// Compile-only stand-in for firebase-remoteconfig internals (not in the build; R8 names): what the
// app's lambda holder r0_2 names. No job runs it.
package s9;

/** FirebaseRemoteConfig */
public class f_2 {
    public t9.j_2 g;
}
