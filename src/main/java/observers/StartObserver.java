package observers;

/**
 * Marks a platform component that is told of start events.
 */
public interface StartObserver {
}
