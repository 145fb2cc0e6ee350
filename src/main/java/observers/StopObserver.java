package observers;

/**
 * Marks a platform component that is told of stop events.
 */
public interface StopObserver {
}
