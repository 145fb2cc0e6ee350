package discovery;

/**
 * An item found by discovery, identified by id and the package that provides it, that can be launched.
 */
public interface Discoverable {
    String getId();

    String getPackageName();

    void launch();
}
