/*
 * Represents an inclusive int range with step 1, built on the progression fields first and last.
 */
package range;

public final class IntRange extends IntProgression implements ClosedRange
{
    /**
     * Empty because first (1) exceeds last (0).
     */
    public static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive)
    {
        super(start, endInclusive, 1);
    }

    @Override
    public final boolean equals(Object other) {
        // Any two empty ranges are equal whatever their bounds, so 3..1 equals 1..0. This matches
        // hashCode returning -1 for every empty range.
        if (other instanceof IntRange)
            if (isEmpty() && ((IntRange)other).isEmpty() ||
                this.first == ((IntRange)other).first && this.last == ((IntRange)other).last)
                return true;
        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    @Override
    public final int hashCode() {
        if (isEmpty())
            return -1;
        // For 2..5 this gives 2 * 31 + 5 = 67.
        return this.first * 31 + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        // Bounds are printed even for an empty range, so EMPTY shows as "1..0".
        StringBuilder sb = new StringBuilder();
        sb.append(this.first);
        sb.append("..");
        sb.append(this.last);
        return sb.toString();
    }
}
