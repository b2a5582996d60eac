package range;

/**
 * Ints from first by step, up to the given end; last is the last of them that does not pass
 * that end.
 */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int end, int step) {
        this.first = first;
        if (step > 0 && first <= end)
            end -= (int) (((long) end - first) % step);
        else if (step < 0 && first >= end)
            end += (int) (((long) first - end) % -(long) step);
        this.last = end;
        this.step = step;
    }

    public boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override
    public IntIterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }
}
