/*
 * Tests the text helpers. isBlank treats the empty string and whitespace, including a no-break
 * space, as blank. regionMatches compares regions with or without case. DelimiterFinder gives the
 * index and length of a match, or null. RangeSubstring cuts by an inclusive IntRange. LineIdentity
 * returns its argument itself.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.Pair;

import java.util.List;

import org.junit.Test;

import range.IntRange;

public class TextTest {
    @Test
    public void blankAndRegionMatch() {
        assertTrue(Strings.isBlank(""));
        assertTrue(Strings.isBlank(" \t\u00A0"));
        assertFalse(Strings.isBlank(" a "));
        assertTrue(Strings.regionMatches("BC", 0, true, "abcd", 1, 2));
        assertFalse(Strings.regionMatches("BC", 0, false, "abcd", 1, 2));
        // False: the region from index 3 with length 2 runs past the end of "abcd".
        assertFalse(Strings.regionMatches("cd", 0, false, "abcd", 3, 2));
    }

    @Test
    public void findFirstOfGivesIndexAndLength() {
        // Both delimiters occur, but "bc" at index 1 comes before "cd" at 2, so the result is (1,
        // 2) despite the list order.
        assertEquals(new Pair<>(1, 2), new DelimiterFinder(List.of("cd", "bc"), false).invoke("abcd", 0));
        // A negative start of -3 still finds "cd" at index 2.
        assertEquals(new Pair<>(2, 2), new DelimiterFinder(List.of("cd"), false).invoke("abcd", -3));
        assertEquals(new Pair<>(1, 3), new DelimiterFinder(List.of("BCD", "BC"), true).invoke("abcd", 0));
        assertEquals(new Pair<>(2, 1), new DelimiterFinder(List.of("C"), true).invoke(new StringBuilder("abcd"), 0));
        assertNull(new DelimiterFinder(List.of("cd"), false).invoke("abcd", 3));
        assertNull(new DelimiterFinder(List.of("x", "y"), false).invoke(new StringBuilder("abcd"), 0));
    }

    @Test
    public void substringByRangeAndIdentityLine() {
        assertEquals("cde", new RangeSubstring("abcdef").invoke(new IntRange(2, 4)));
        String line = "line";
        assertSame(line, LineIdentity.INSTANCE.invoke(line));
    }
}
