package app.mdns;

import android.content.Context;

/**
 * The mDNS session of a JmdnsExplorer.
 */
public class MdnsServiceManager extends JmdnsManager {
    public MdnsServiceManager(Context context, JmdnsExplorer explorer) {
        super(context, explorer);
    }
}
