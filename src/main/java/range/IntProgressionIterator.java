/*
 * Iterates ints from a start value in fixed steps and stops after yielding the end value itself.
 */
package range;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator
{
    public final int step;

    public final int last;

    public boolean hasMore;

    public int nextValue;

    public IntProgressionIterator(int rangeStart, int rangeEnd, int increment) {
        this.step = increment;
        this.last = rangeEnd;
        boolean hasMore = true;
        // The progression is empty when the step is positive and start exceeds end, or when the
        // step is not positive and start is below end. In that case nextValue is parked at end and
        // hasMore is false.
        if (increment > 0 ? rangeStart > rangeEnd : rangeStart < rangeEnd)
            hasMore = false;
        this.hasMore = hasMore;
        this.nextValue = !hasMore ? rangeEnd : rangeStart;
    }

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final int nextInt() {
        int value = this.nextValue;
        // Iteration stops only when a value equals last exactly: 1 to 5 with step 2 yields 1, 3,
        // 5, and the call that returns 5 clears hasMore.
        if (value != this.last) {
            this.nextValue = this.step + value;
        } else {
            if (!this.hasMore)
                throw new NoSuchElementException();
            this.hasMore = false;
        }
        return value;
    }
}
