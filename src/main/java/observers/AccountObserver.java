package observers;

/**
 * Marks a platform component that is told of account events.
 */
public interface AccountObserver {
}
