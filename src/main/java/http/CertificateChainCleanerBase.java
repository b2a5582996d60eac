package http;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Turns the chain a server sent into the chain from its certificate up to a trusted root.
 */
public abstract class CertificateChainCleanerBase {
    public abstract List<Certificate> clean(String hostname, List<Certificate> chain) throws SSLPeerUnverifiedException;
}
