package discovery;

/**
 * An item found by discovery, identified by id and name, that can be refreshed.
 */
public interface Discoverable {
    String getId();

    String getName();

    void refresh();
}
