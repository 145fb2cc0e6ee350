package observers;

/**
 * Marks a platform component that is told of network events.
 */
public interface NetworkObserver {
}
