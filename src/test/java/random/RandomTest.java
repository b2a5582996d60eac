/*
 * Checks the random sources. ThreadLocalRandomSource must keep one Random per thread and give
 * non-negative bounded ints. PlatformThreadLocalRandomSource must return
 * ThreadLocalRandom.current(). RandomSource.Default must draw from the Random of
 * RandomSource.implementation.
 */
package random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class RandomTest {
    @Test
    public void threadLocalSourceKeepsOneRandomPerThread() throws Exception {
        ThreadLocalRandomSource source = new ThreadLocalRandomSource();
        Random mine = source.getRandom();
        assertSame(mine, source.getRandom());
        AtomicReference<Random> other = new AtomicReference<>();
        // join makes the Random stored by the other thread visible here before the assertion.
        Thread t = new Thread(() -> other.set(source.getRandom()));
        t.start();
        t.join();
        assertNotSame(mine, other.get());
        for (int i = 0; i < 100; i++) assertTrue(source.nextBoundedInt() >= 0);
        assertSame(ThreadLocalRandom.current(), new PlatformThreadLocalRandomSource().getRandom());
    }

    @Test
    public void defaultForwardsToPlatformSource() {
        assertTrue(RandomSource.implementation instanceof ThreadLocalRandomSource);
        Random r = ((ThreadLocalRandomSource) RandomSource.implementation).getRandom();
        // Seeding this thread's Random makes Default predictable: its nextInt must equal a fresh
        // Random(42)'s, and nextBoundedInt after seed 7 must equal nextInt(2147418112).
        r.setSeed(42);
        assertEquals(new Random(42).nextInt(), RandomSource.Default.nextInt());
        r.setSeed(7);
        assertEquals(new Random(7).nextInt(2147418112), RandomSource.Default.nextBoundedInt());
    }
}
