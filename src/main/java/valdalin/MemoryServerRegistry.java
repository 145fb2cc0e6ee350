/*
 * Maps service names to listening servers; callers lock on the registry object.
 */
package valdalin;

import java.util.HashMap;

public final class MemoryServerRegistry {
   public final HashMap services = new HashMap();
}
