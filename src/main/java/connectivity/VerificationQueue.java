package connectivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Devices that failed a first check, waiting for the second one (queue) or in it (inProgress).
 */
public final class VerificationQueue {
    public final Collection<VerificationRequest> queue = new LinkedList<VerificationRequest>();
    /**
     * Keyed by device uuid and transportId, so one entry per device and transport.
     */
    public final Map<VerificationRequest, VerificationTask> inProgress = new HashMap<VerificationRequest, VerificationTask>();
}
