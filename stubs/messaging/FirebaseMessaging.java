// Compile-only stand-in for firebase-messaging internals (FirebaseMessaging is final and keeps these
// fields private under other names; TopicsSubscriber is package-private) as an R8-merged case of the
// app's lambda holder com.applovin.exoplayer2.a.p_2 names them. No job runs them.
package messaging;

/** FirebaseMessaging: its static state (n), its auto-init (g) and its app (a). */
public class FirebaseMessaging {
    public static com.google.firebase.messaging.a_2 n;
    public a_2 g;
    public App a;

    /** AutoInit: initialise (a()), the explicit setting (c), the owner. */
    public static class a_2 {
        public Boolean c;
        public FirebaseMessaging this$0;

        public void a() {
            throw new UnsupportedOperationException("firebase-messaging internal");
        }
    }

    /** FirebaseApp: whether data collection is on by default (g()). */
    public static class App {
        public boolean g() {
            throw new UnsupportedOperationException("firebase-messaging internal");
        }
    }
}
