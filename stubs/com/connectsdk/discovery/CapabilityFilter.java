// Stand-in for Connect SDK's CapabilityFilter (the library is not served): the capabilities a listed device must have.
package com.connectsdk.discovery;

import java.util.ArrayList;
import java.util.List;

public class CapabilityFilter {
    final List<String> capabilities;

    public CapabilityFilter(List<String> capabilities) {
        this.capabilities = new ArrayList<>(capabilities);
    }
}
