package util;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import net.ResponseBody;

public final class IoUtil {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    /** IPv6 (has a colon) or dotted IPv4 literal. */
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /** Body of no bytes. */
    public static final ResponseBody EMPTY_RESPONSE = new ResponseBody() {
        @Override
        public long contentLength() {
            return 0;
        }
    };

    private IoUtil() {
    }

    /** Closes closeable, ignoring checked exceptions; null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
