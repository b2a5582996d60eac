/*
 * Exposes the start and inclusive end of a range of comparable values.
 */
package range;

public interface ClosedRange<T extends Comparable<? super T>> {
    T getEndInclusive();

    T getStart();
}
