package factory;

/**
 * A provider of values: the javax.inject one under the name the discovery code uses.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
