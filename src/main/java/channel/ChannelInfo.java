/*
 * Keeps a channel's reported attributes in a map keyed by ChannelKey.
 */
package channel;

import java.util.HashMap;

/**
 * Attributes a channel reports about itself.
 */
public class ChannelInfo {
   public final HashMap<ChannelKey, Object> values = new HashMap<>();

   public enum ChannelKey {
      PRIORITY
   }

   /**
    * Throws when PRIORITY was never stored.
    */
   public int getPriority() {
      return (Integer) values.get(ChannelKey.PRIORITY);
   }
}
