/*
 * Extends JobImpl with no parent and refuses cancellation from its children.
 */
package unnamed;

import kotlinx.coroutines.JobImpl;

/** A supervisor job: a failing child does not cancel it or its other children. */
public final class SupervisorRoot extends JobImpl {

    public SupervisorRoot() {
        super(null);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
