package random;

import java.util.Random;

/**
 * Random source that delegates to a {@link Random} supplied by the subclass.
 */
public abstract class RandomBase extends RandomSource {
    /** Returns the next random int from the underlying {@link Random}. */
    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    /** Returns a non-negative random int below 2147418112. */
    @Override
    public final int nextBoundedInt() {
        // The bound is exclusive, so results run from 0 to 2147418111.
        return getRandom().nextInt(2147418112);
    }

    public abstract Random getRandom();
}
