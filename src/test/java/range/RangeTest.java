/*
 * Tests IntRange and the progressions. An IntRange iterates from start to end inclusive, and any
 * range whose start lies above its end is empty and equals IntRange.EMPTY. IntProgressionIterator
 * and IntProgression step up or down and stop at the last value not past the end.
 */
package range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangeTest {
    /**
     * Drains the iterator, then requires one more nextInt to throw NoSuchElementException; fail
     * runs only if it returns instead.
     */
    static List<Integer> all(IntIterator it) {
        List<Integer> values = new ArrayList<>();
        while (it.hasNext()) values.add(it.nextInt());
        try {
            it.nextInt();
            fail();
        } catch (NoSuchElementException expected) {
        }
        return values;
    }

    @Test
    public void rangeIteratesInclusiveAndEmptyRangesAreEqual() {
        List<Integer> values = new ArrayList<>();
        for (int i : new IntRange(2, 5)) values.add(i);
        assertEquals(List.of(2, 3, 4, 5), values);
        assertEquals(67, new IntRange(2, 5).hashCode());
        assertEquals(Integer.valueOf(5), new IntRange(2, 5).getEndInclusive());
        assertTrue(new IntRange(5, 1).isEmpty());
        assertEquals(IntRange.EMPTY, new IntRange(5, 1));
        assertEquals(-1, new IntRange(5, 1).hashCode());
        assertFalse(new IntRange(5, 1).iterator().hasNext());
        assertEquals("1..0", IntRange.EMPTY.toString());
    }

    /**
     * The timeout stops the test if an iterator never ends.
     */
    @Test(timeout = 5000)
    public void progressionIteratorStepsBothWays() {
        assertEquals(List.of(1, 4, 7), all(new IntProgressionIterator(1, 7, 3)));
        assertEquals(List.of(5, 3, 1), all(new IntProgressionIterator(5, 1, -2)));
        assertEquals(List.of(), all(new IntProgressionIterator(1, 0, 1)));
        // With step 3, the progression from 1 to 8 stops at 7, because the next value 10 passes 8.
        // Going down by 4 from 10 to 1 stops at 2, because the next value -2 is below 1.
        assertEquals(List.of(1, 4, 7), all(new IntProgression(1, 8, 3).iterator()));
        assertEquals(List.of(10, 6, 2), all(new IntProgression(10, 1, -4).iterator()));
    }
}
