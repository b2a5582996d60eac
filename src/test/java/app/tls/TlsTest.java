/*
 * Builds a three-certificate chain with the JDK keytool in a temporary directory, once per class.
 * It then checks hostname matching against the leaf's subject alternative names, verification
 * through a session's peer certificates, and chain ordering by CertificateChainCleaner. keytool
 * runs each step as a separate process on one keystore file, and load reads the exported
 * certificates back. All tests share the static certificates that makeCertificates fills.
 */
package app.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.BeforeClass;
import org.junit.Test;

public class TlsTest {
    static File dir;
    static X509Certificate root, inter, leaf;

    /** Root CA signs Inter, Inter signs Leaf (with SANs); made by keytool. */
    @BeforeClass
    public static void makeCertificates() throws Exception {
        dir = Files.createTempDirectory("tls").toFile();
        // Each alias gets its own EC key pair and a self-signed certificate marked as a CA by
        // bc:c.
        for (String a : new String[]{"root", "inter", "leaf"}) {
            keytool("-genkeypair", "-alias", a, "-dname", "CN=" + a, "-keyalg", "EC", "-ext", "bc:c");
        }
        keytool("-exportcert", "-alias", "root", "-file", "root.cer");
        keytool("-certreq", "-alias", "inter", "-file", "inter.csr");
        // The intermediate is reissued by root from its request and keeps the CA extension, so it
        // can sign the leaf.
        keytool("-gencert", "-alias", "root", "-infile", "inter.csr", "-outfile", "inter.cer", "-ext", "bc:c");
        keytool("-certreq", "-alias", "leaf", "-file", "leaf.csr");
        keytool("-gencert", "-alias", "inter", "-infile", "leaf.csr", "-outfile", "leaf.cer",
                "-ext", "san=dns:www.example.com,dns:*.example.org,dns:10.0.0.1,ip:192.0.2.1");
        root = load("root.cer");
        inter = load("inter.cer");
        leaf = load("leaf.cer");
    }

    static void keytool(String... args) throws Exception {
        // Runs keytool from the running JDK's java.home, always against ks.p12 in dir with a fixed
        // store password and no prompts.
        List<String> cmd = new java.util.ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool",
                "-keystore", "ks.p12", "-storepass", "secret", "-noprompt"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        // The output is read in full before waitFor, so the process cannot stall on a full pipe;
        // it also serves as the failure message when the exit code is not 0.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
    }

    static X509Certificate load(String name) throws Exception {
        try (FileInputStream in = new FileInputStream(new File(dir, name))) {
            // Each file holds a single certificate, which is cast to X509Certificate.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void hostnameMatchesDnsAndIpEntries() {
        assertTrue(CertHostnameVerifier.verifyHostname("WWW.example.com", leaf));
        assertTrue(CertHostnameVerifier.verifyHostname("a.example.org", leaf));
        assertTrue(CertHostnameVerifier.verifyHostname("192.0.2.1", leaf));
        assertFalse(CertHostnameVerifier.verifyHostname("x.a.example.org", leaf)); // one label only
        assertFalse(CertHostnameVerifier.verifyHostname("example.org", leaf));
        assertFalse(CertHostnameVerifier.verifyHostname("10.0.0.1", leaf)); // IP only against IP entries
        assertFalse(CertHostnameVerifier.verifyHostname("other.com", leaf));
        // The expected order puts the IP entry first, then the DNS entries in the order given to
        // keytool.
        assertEquals(Arrays.asList("192.0.2.1", "www.example.com", "*.example.org", "10.0.0.1"),
                CertHostnameVerifier.getAllSubjectAltNames(leaf));
    }

    @Test
    public void sessionPeerCertificateIsVerified() {
        SSLSession ok = session(new Certificate[]{leaf, inter});
        assertTrue(CertHostnameVerifier.INSTANCE.verify("www.example.com", ok));
        assertFalse(CertHostnameVerifier.INSTANCE.verify("mail.example.com", ok));
        // A session with no verified peer makes verify return false rather than throw.
        assertFalse(CertHostnameVerifier.INSTANCE.verify("www.example.com", session(null)));
    }

    /**
     * A dynamic proxy answers every SSLSession method with the peer array, or throws
     * SSLPeerUnverifiedException when peer is null.
     */
    static SSLSession session(Certificate[] peer) {
        return (SSLSession) Proxy.newProxyInstance(TlsTest.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (peer == null) throw new SSLPeerUnverifiedException("none");
                    return peer;
                });
    }

    @Test
    public void chainIsOrderedUpToTrustedRoot() throws Exception {
        // The index knows only root and returns it for any certificate whose issuer is root's
        // subject, which here is inter.
        TrustRootIndex index = c -> c.getIssuerX500Principal().equals(root.getSubjectX500Principal()) ? root : null;
        // The input is ordered leaf, root, inter; cleaning follows issuers from the leaf and gives
        // leaf, inter, root.
        List<Certificate> cleaned = new CertificateChainCleaner(index).clean("h", Arrays.asList(leaf, root, inter));
        assertEquals(Arrays.asList(leaf, inter, root), cleaned);
        try {
            // When no trusted root is found, cleaning throws SSLPeerUnverifiedException.
            new CertificateChainCleaner(c -> null).clean("h", Arrays.asList(leaf, root, inter));
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
    }
}
