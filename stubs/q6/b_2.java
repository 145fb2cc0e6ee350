// Compile-only stand-in for datatransport internals under R8's names (firebase; the served classes
// keep these members private): what the app's lambda holders name. No job runs them.
package q6;

/** AutoValue_PersistedEvent */
public final class b_2 extends i_2 {
    private final long id;
    private final j6.s_2 context;
    private final j6.h_2 event;

    public b_2(long id, j6.s_2 context, j6.h_2 event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    @Override
    public j6.h_2 a() {
        return event;
    }

    @Override
    public long b() {
        return id;
    }

    @Override
    public j6.s_2 c() {
        return context;
    }
}
