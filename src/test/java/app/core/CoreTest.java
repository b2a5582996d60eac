/*
 * Unit tests of small core value types. They cover Pair's equality, hash and text form,
 * Result.Failure's access to its exception, SynchronizedLazyImpl's retry after a throwing
 * initializer, and Version's code, comparison and equality.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CoreTest {
    @Test
    public void pairComparesBothPositions() {
        assertEquals(new Pair<>("a", null), new Pair<>("a", null));
        // Order matters: swapping the two positions gives a different pair.
        assertNotEquals(new Pair<>("a", "b"), new Pair<>("b", "a"));
        // The hash is 31 times the first hash plus the second's, and null adds 0, so ("a", null)
        // hashes to 31 * "a".hashCode().
        assertEquals(31 * "a".hashCode(), new Pair<>("a", null).hashCode());
        assertEquals("(1, x)", new Pair<>(1, "x").toString());
    }

    @Test
    public void resultFailureHoldsException() {
        IllegalStateException e = new IllegalStateException("boom");
        Result.Failure failure = new Result.Failure(e);
        assertSame(e, Result.exceptionOrNull(failure));
        // A plain value that is not a Failure gives no exception.
        assertNull(Result.exceptionOrNull("value"));
        // Two failures that hold the same exception are equal.
        assertEquals(failure, new Result.Failure(e));
        assertEquals("Failure(java.lang.IllegalStateException: boom)", failure.toString());
    }

    @Test
    public void lazyRunsInitializerOnceAndRetriesAfterThrow() {
        AtomicInteger runs = new AtomicInteger();
        // The initializer throws only on its first run, so a later getValue retries it, and the
        // value from the second run sticks.
        SynchronizedLazyImpl<String> lazy = new SynchronizedLazyImpl<>(() -> {
            if (runs.incrementAndGet() == 1) throw new IllegalStateException("first");
            return "v" + runs.get();
        });
        // Until a value exists, toString gives a fixed message instead of running the initializer.
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        try {
            lazy.getValue();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals("v2", lazy.getValue());
        assertEquals("v2", lazy.getValue());
        // The failed first run and the second, successful run are the only two; the third getValue
        // reuses the cached value.
        assertEquals(2, runs.get());
        assertEquals("v2", lazy.toString());
    }

    @Test
    public void versionIs1_8_22() {
        Version v = new Version();
        assertEquals("1.8.22", Version.CURRENT.toString());
        assertEquals(67606, v.versionCode);
        // A fresh Version compares equal to CURRENT, and the hash equals versionCode.
        assertEquals(0, v.compareTo(Version.CURRENT));
        assertTrue(v.equals(Version.CURRENT));
        // equals is false against a String, even one with the same text.
        assertFalse(v.equals("1.8.22"));
        assertEquals(67606, v.hashCode());
    }
}
