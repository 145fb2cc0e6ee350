package observers;

/**
 * Marks a platform component that is told of device events.
 */
public interface DeviceObserver {
}
