package channels;

import java.util.HashMap;

/**
 * A channel's attributes as the connection manager reads them.
 */
public class ChannelInfo extends channel.ChannelInfo {
    /**
     * Values are typed per attribute as the enum says, so readers must cast.
     */
    public final HashMap<Attribute, Object> attributes = new HashMap<>();

    /** VERSION is an Integer minimum; SECURE and RELIABLE are Booleans. */
    public enum Attribute {
        VERSION, SECURE, RELIABLE
    }
}
