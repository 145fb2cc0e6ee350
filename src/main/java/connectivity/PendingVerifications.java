/*
 * Lists first checks in flight; VerifierThread adds and removes them while locking this object.
 */
package connectivity;

import java.util.Collection;
import java.util.LinkedList;

/**
 * The checks running now.
 */
public final class PendingVerifications {
    public final Collection<VerificationTask> tasks = new LinkedList<VerificationTask>();
}
