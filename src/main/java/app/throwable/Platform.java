package app.throwable;

import app.suppress.SuppressAwareHandler;

/**
 * Holds the platform helper: it adds suppressed exceptions and gives the default random source.
 */
public final class Platform {
    public static final SuppressionHelper IMPLEMENTATION = new SuppressAwareHandler();

    private Platform() {
    }
}
