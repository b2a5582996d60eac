/*
 * Provides a slot that is either free, with a null state, or taken, with the ALLOCATED marker, and
 * every change goes through one atomic field updater.
 */
package flow.internal;

import flowcore.AbstractSharedFlowSlot;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AllocationSlot extends AbstractSharedFlowSlot {
    private volatile Object _state;
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(AllocationSlot.class, Object.class, "_state");

    @Override
    public final boolean allocateLocked(Object obj) {
        // An occupied slot is refused, so allocating twice without a free returns false the second
        // time.
        if (stateUpdater.get(this) != null) {
            return false;
        }
        stateUpdater.set(this, FlowSupport.ALLOCATED);
        return true;
    }

    public final void free(SlotOwner owner) {
        stateUpdater.set(this, null);
    }
}
