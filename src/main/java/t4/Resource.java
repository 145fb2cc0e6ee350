package t4;

/** Glide's Resource under the name the copied decoders and caches use (the same type as w_2). */
public interface Resource<Z> extends w_2<Z> {
}
