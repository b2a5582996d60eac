package random;

import java.util.Random;

/**
 * One {@link Random} per thread.
 */
public final class RandomThreadLocal extends ThreadLocal<Random> {
    /**
     * Creates a new {@link Random} for the current thread on its first access.
     */
    @Override
    public final Random initialValue() {
        return new Random();
    }
}
