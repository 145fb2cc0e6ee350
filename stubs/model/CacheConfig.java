// Stand-in for the maker's remote-config SDK (not rebuilt): the members the app's lambda holder r0_2
// names. There is no remote config here: nothing is fetched, so no config is ever parsed.
package model;

import java.util.List;

/** The maker SDK config parsed from the remote value. */
public class CacheConfig {
    public boolean analyticsOptions;
    public List<String> eventNames;
    public List<String> items;
}
