package random;

import java.io.Serializable;

import app.throwable.Platform;

/**
 * Source of random ints.
 */
public abstract class RandomSource {
    /** Returns the next random Int from the random number stream. */
    public abstract int nextInt();

    /** Returns a non-negative random Int from the random number stream. */
    public abstract int nextBoundedInt();


    /**
     * Default has no state of its own. Its methods read implementation only when called, after the
     * static block below has set it.
     */
    public static final SerializedRandomSource Default = new SerializedRandomSource();

    /** Forwards every call to {@link #implementation}. */
    public static final class SerializedRandomSource extends RandomSource implements Serializable {

        @Override
        public final int nextInt() {
            return implementation.nextInt();
        }

        @Override
        public final int nextBoundedInt() {
            return implementation.nextBoundedInt();
        }
    }

    /**
     * The platform's default random source, used by {@link #Default}.
     */
    public static final RandomSource implementation;

    static {
        implementation = Platform.IMPLEMENTATION.defaultPlatformRandom();
    }
}
