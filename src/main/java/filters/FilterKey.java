package filters;

import java.util.HashMap;

/**
 * filter.FilterKey under the name the endpoint discovery service uses.
 */
public class FilterKey extends filter.FilterKey {
    public FilterKey(HashMap params) {
        super(params);
    }
}
