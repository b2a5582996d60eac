/*
 * Attaches a suppressed exception to another one. It calls Throwable.addSuppressed directly unless
 * the platform reports an API level below 19, where it defers to the SuppressionHelper base. The
 * API level is read once, reflectively, so the class also loads where android.os.Build is absent.
 */
package app.suppress;

import app.throwable.SuppressionHelper;

public class SuppressAwareHandler extends SuppressionHelper {

    @Override
    public final void addSuppressed(Throwable throwable, Throwable suppressedException) {
        Integer sdkInt = SdkIntHolder.SDK_INT;
        if (sdkInt != null && sdkInt < 19) {
            // Below API 19 the base implementation handles it.
            super.addSuppressed(throwable, suppressedException);
        } else {
            throwable.addSuppressed(suppressedException);
        }
    }

    public static final class SdkIntHolder {
        /** Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive. */
        public static final Integer SDK_INT;
        static {
            Integer n;
            try {
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object obj = versionClass.getField("SDK_INT").get(null);
                if (obj instanceof Integer) {
                    n = (int) obj;
                } else {
                    n = null;
                }
            } catch (Throwable t) {
                n = null;
            }

            // Zero or negative values count as unavailable, so an unknown platform takes the
            // direct addSuppressed path.
            SDK_INT = n != null && n > 0 ? n : null;
        }
    }
}
