package inject;

/**
 * A provider of one value: the javax.inject one under the name the discovery code uses.
 */
public interface ValueProvider<T> extends javax.inject.Provider<T> {
}
