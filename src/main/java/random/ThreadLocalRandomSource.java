package random;

import java.util.Random;

/**
 * Random source that keeps one {@link Random} per thread.
 */
public final class ThreadLocalRandomSource extends RandomBase {
    public final RandomThreadLocal implStorage = new RandomThreadLocal();

    @Override
    public final Random getRandom() {
        // Each calling thread gets its own Random, created on its first get.
        return implStorage.get();
    }
}
