/*
 * Checks whether a TLS peer certificate covers a host name by looking only at its subject
 * alternative names. verify takes the first peer certificate and hands it to verifyHostname. IP
 * literals are compared exactly against IP-address entries, and DNS names are compared against DNS
 * entries through checkHost, which allows a single leading wildcard label. A session whose peer
 * certificates cannot be read fails verification.
 */
package app.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import util.IoUtil;

public final class CertHostnameVerifier implements HostnameVerifier {

    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        Certificate[] certs;
        try {
            certs = sslSession.getPeerCertificates();
        } catch (SSLException e) {
            return false;
        }
        // Only the first certificate, the peer's own, is checked; the rest of the chain plays no
        // part here.
        X509Certificate x509Certificate = (X509Certificate) certs[0];
        return verifyHostname(host, x509Certificate);
    }

    public static boolean verifyHostname(String host, X509Certificate cert) {
        // Alt name type 7 is an IP address, type 2 a DNS name.
        if (IoUtil.IP_ADDRESS_PATTERN.matcher(host).matches()) {
            for (String altName : getSubjectAltNames(cert, 7)) {
                if (host.equalsIgnoreCase(altName)) return true;
            }
            return false;
        }
        // DNS names are compared in lowercase; the pattern is lowercased inside checkHost.
        String lowerHost = host.toLowerCase(Locale.US);
        for (String pattern : getSubjectAltNames(cert, 2)) {
            if (checkHost(lowerHost, pattern)) return true;
        }
        return false;
    }

    private static boolean checkHost(String host, String pattern) {
        String newHost = host;
        String newPattern = pattern;
        if (newHost == null || newHost.length() == 0 || newHost.startsWith(".")
                || newHost.endsWith("..")) {
            return false;
        }
        if (newPattern == null || newPattern.length() == 0 || newPattern.startsWith(".")
                || newPattern.endsWith("..")) {
            return false;
        }
        // Both names are made absolute with a trailing dot, so "example.com" and "example.com."
        // compare equal.
        if (!newHost.endsWith(".")) {
            newHost = newHost + '.';
        }
        if (!newPattern.endsWith(".")) {
            newPattern = newPattern + '.';
        }

        newPattern = newPattern.toLowerCase(Locale.US);
        if (!newPattern.contains("*")) {
            return newHost.equals(newPattern);
        }
        // A wildcard is accepted only as the whole first label, only once, never as the bare "*."
        // pattern, and only when the host is at least as long as the pattern.
        if (!newPattern.startsWith("*.") || newPattern.indexOf('*', 1) != -1
                || newHost.length() < newPattern.length() || "*.".equals(newPattern)) {
            return false;
        }

        newPattern = newPattern.substring(1);
        if (!newHost.endsWith(newPattern)) {
            return false;
        }

        int nondotLen = newHost.length() - newPattern.length();
        // The part before the suffix must hold no dot, so the wildcard covers exactly one label.
        // Host "a.example.com." against ".example.com." leaves "a" (nondotLen 1) and matches,
        // while "b.a.example.com." leaves "b.a" and fails.
        return nondotLen <= 0 || newHost.lastIndexOf('.', nondotLen - 1) == -1;
    }

    public static ArrayList getAllSubjectAltNames(X509Certificate cert) {
        List<String> altIpa = getSubjectAltNames(cert, 7);
        List<String> altDns = getSubjectAltNames(cert, 2);
        // IP-address names come first, then DNS names.
        ArrayList<String> result = new ArrayList<>(altIpa.size() + altDns.size());
        result.addAll(altIpa);
        result.addAll(altDns);
        return result;
    }

    public static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) return Collections.emptyList();
            for (Object o : subjectAltNames) {
                List entry = (List<?>) o;
                // Each entry is a list of the name type and its value. Malformed entries and
                // entries of other types are skipped, and a parsing failure yields an empty list.
                if (entry == null || entry.size() < 2) continue;
                Integer t = (Integer) entry.get(0);
                if (t == null || t != type) continue;
                String s = (String) entry.get(1);
                if (s != null) result.add(s);
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }
}
