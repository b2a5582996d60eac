package flow.internal;

/**
 * Flow that hands out AllocationSlots to its collectors.
 */
public interface SlotOwner {
}
