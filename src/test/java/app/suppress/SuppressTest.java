/*
 * Checks that SuppressionHelper and its SuppressAwareHandler subtype both attach one exception as
 * suppressed to another, and that Platform.IMPLEMENTATION is a SuppressAwareHandler. It also
 * checks that the base helper throws NullPointerException when the suppressed exception is null.
 */
package app.suppress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.throwable.Platform;
import app.throwable.SuppressionHelper;

import org.junit.Test;

public class SuppressTest {
    @Test
    public void helpersAddSuppressedException() {
        for (SuppressionHelper helper : new SuppressionHelper[]{new SuppressionHelper(), new SuppressAwareHandler()}) {
            Throwable cause = new Exception("cause");
            Throwable extra = new Exception("extra");
            helper.addSuppressed(cause, extra);
            // getSuppressed holds exactly the one exception that was added.
            assertArrayEquals(new Throwable[]{extra}, cause.getSuppressed());
        }
        assertTrue(Platform.IMPLEMENTATION instanceof SuppressAwareHandler);
        try {
            new SuppressionHelper().addSuppressed(new Exception(), null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
