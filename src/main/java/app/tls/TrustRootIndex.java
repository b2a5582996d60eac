package app.tls;

import java.security.cert.X509Certificate;

/**
 * Index of trusted CA certificates.
 */
public interface TrustRootIndex {
    /** The trusted certificate that signed cert, or null. */
    X509Certificate findTrustRoot(X509Certificate cert);
}
