package androidx.emoji2.text;

/**
 * emoji2's EmojiCompat (private constructor) under the R8 name the copied views helpers in lantefen use,
 * forwarding to it: a() = get(), b() = getLoadState(), f(start, end, text) = process(text, start, end),
 * g(callback) = registerInitCallback(callback); j is the instance once a() has found one configured.
 */
public final class f_2 {
    public static volatile f_2 j;

    private final EmojiCompat compat;

    private f_2(EmojiCompat compat) {
        this.compat = compat;
    }

    public static f_2 a() {
        EmojiCompat compat = EmojiCompat.get();
        f_2 instance = j;
        // A new wrapper replaces j whenever EmojiCompat.get() returns another instance, so j never
        // forwards to a replaced EmojiCompat. Racing callers may each build one, but both wrap the
        // same instance.
        if (instance == null || instance.compat != compat) {
            instance = new f_2(compat);
            j = instance;
        }
        return instance;
    }

    public int b() {
        return compat.getLoadState();
    }

    public CharSequence f(int start, int end, CharSequence text) {
        // The order differs from process: the text comes last here.
        return compat.process(text, start, end);
    }

    public void g(e_2 callback) {
        compat.registerInitCallback(callback);
    }

    /** EmojiCompat.InitCallback: b() = onInitialized(). */
    public abstract static class e_2 extends EmojiCompat.InitCallback {
        public void b() {
        }

        @Override
        public void onInitialized() {
            b();
        }
    }
}
