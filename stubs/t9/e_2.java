// Compile-only stand-in for firebase-remoteconfig internals (not in the build): the members that the
// app's lambda holders name. No job runs them.
package t9;

/** ConfigContainer */
public class e_2 {
    public org.json.JSONObject b;
}
