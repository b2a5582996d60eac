package random;

import java.util.Random;

/**
 * This is a raw ThreadLocal, so getRandom must cast the stored Object back to Random.
 */
public final class RandomThreadLocal extends ThreadLocal {
    /**
     * Creates a new {@link Random} for the current thread on its first access.
     */
    @Override
    public final Object initialValue() {
        return new Random();
    }
}
