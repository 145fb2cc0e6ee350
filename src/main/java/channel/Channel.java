package channel;

/**
 * A transport channel of the platform; channels are ordered by the priority in their info.
 */
public interface Channel extends Comparable<Channel> {
   ChannelInfo getInfo();

   /** The channel's id: "cache", "memory", "inet". */
   String getId();

   default String getChannelId() {
      return getId();
   }

   /**
    * Enabled unless overridden. ChannelTransports skips disabled channels when choosing a channel
    * for a client.
    */
   default boolean isEnabled() {
      return true;
   }
}
