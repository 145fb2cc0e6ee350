package media;

/**
 * What a player has loaded: its name and its id.
 */
public final class MediaInfo {
    public final String name;
    public final String id;

    /**
     * Both values are kept as given; null is not rejected.
     */
    public MediaInfo(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
