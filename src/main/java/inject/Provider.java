package inject;

/** firebase-components' Provider under the stripped package the lambda holder p_2 names. */
public interface Provider<T> extends com.google.firebase.inject.Provider<T> {
}
