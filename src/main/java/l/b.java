package l;

import app.suppress.SuppressAwareHandler;
import app.throwable.SuppressionHelper;

/**
 * Holds the platform helper: it adds suppressed exceptions and gives the default random source.
 */
public final class b {
    public static final SuppressionHelper a = new SuppressAwareHandler();

    private b() {
    }
}
