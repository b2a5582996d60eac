package flowcore;

/**
 * Slot a shared flow hands to each collector.
 */
public abstract class AbstractSharedFlowSlot {
    /** Claims this slot for owner; false when it is taken. */
    public abstract boolean allocateLocked(Object owner);
}
