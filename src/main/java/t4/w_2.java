package t4;

/** Glide's Resource under the R8 name the copied transformations use (a() = recycle()). */
public interface w_2<Z> extends com.bumptech.glide.load.engine.Resource<Z> {
    default void a() {
        recycle();
    }
}
