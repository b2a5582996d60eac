package random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import q.j_2;
import random.a_2;

/**
 * Each calling thread gets its own generator instance.
 */
public final class ThreadLocalRandomSource extends a_2
{
    @Override
    public final Random c()
    {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        j_2.d(current, "current()");
        return current;
    }
}
