/*
 * Rebuilds a server certificate chain into a path that starts at the leaf and ends at a
 * certificate from the trust root index. Each step either finds a trusted issuer for the last
 * certificate, or pulls a certificate from the remaining presented ones. That certificate's
 * subject must match the last certificate's issuer, and its key must verify the last certificate's
 * signature. The path is returned once a self-signed trusted certificate is reached, or when the
 * search stalls after a trusted certificate was added; otherwise SSLPeerUnverifiedException is
 * thrown.
 */
package app.tls;

import http.CertificateChainCleanerBase;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner extends CertificateChainCleanerBase {

    public final TrustRootIndex trustRootIndex;

    public CertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override public List<Certificate> clean(String hostname, List<Certificate> chain)
            throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // At most nine steps run. Each step either appends a certificate or leaves the method, so
        // a longer path ends in the chain-too-long exception.
        checkChain:
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trustedCert = trustRootIndex.findTrustRoot(toVerify);
            if (trustedCert != null) {
                // Append the trusted certificate.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }

                // A self-signed trusted certificate ends the chain.
                if (verifySignature(trustedCert, trustedCert)) {
                    return result; // The self-signed certificate is a root certificate.
                }

                // The certificate is signed by a trusted certificate.
                foundTrustedCertificate = true;
                continue;
            }

            // Search for a certificate in the chain that signed this certificate.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (verifySignature(toVerify, signingCert)) {
                    // Removing the matched certificate keeps it from being used again later in the
                    // path.
                    i.remove();
                    result.add(signingCert);
                    continue checkChain;
                }
            }

            // No signing certificate was found. The chain is trusted only if a trusted
            // certificate was already found.
            if (foundTrustedCertificate) {
                return result;
            }
            throw new SSLPeerUnverifiedException(
                    "Failed to find a trusted cert that signed " + toVerify);
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    private boolean verifySignature(Certificate toVerify, Certificate signingCert) {
        // The cheap name comparison runs first, so the costly signature check only happens for a
        // plausible issuer.
        if (!((X509Certificate) toVerify).getIssuerDN().equals(((X509Certificate) signingCert).getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Two cleaners are equal when their trust root indexes are equal, which keeps equals
        // consistent with hashCode.
        return other instanceof CertificateChainCleaner
                && ((CertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
    }

    @Override public int hashCode() {
        return trustRootIndex.hashCode();
    }
}
