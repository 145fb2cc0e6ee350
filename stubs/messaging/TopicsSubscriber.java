// Compile-only stand-in for firebase-messaging internals (FirebaseMessaging is final and keeps these
// fields private under other names; TopicsSubscriber is package-private) as an R8-merged case of the
// app's lambda holder com.applovin.exoplayer2.a.p_2 names them. No job runs them.
package messaging;

public class TopicsSubscriber {
    /**
     * Throws here; the real subscriber starts a sync when topic operations are pending.
     */
    public void startTopicsSyncIfNecessary() {
        throw new UnsupportedOperationException("firebase-messaging internal");
    }
}
