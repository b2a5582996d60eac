package random;

import java.io.Serializable;

/**
 * Source of random ints.
 */
public abstract class RandomSource {
    /** Returns the next random Int from the random number stream. */
    public abstract int nextInt2();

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
        public final int nextInt2() {
            return implementation.nextInt2();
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
        implementation = l.b.a.createStrategy();
    }
}
