/*
 * Gives RandomBase the calling thread's ThreadLocalRandom, so each thread draws from its own
 * generator with no shared locking.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import runtime.Intrinsics;

/**
 * Each calling thread gets its own generator instance.
 */
public final class PlatformThreadLocalRandomSource extends RandomBase
{
    @Override
    public final Random getRandom()
    {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
