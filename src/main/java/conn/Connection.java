package conn;

import javax.net.ssl.SSLSession;

/**
 * Connection to a server: its TLS handshake (null without TLS), and whether it takes no further
 * streams.
 */
public final class Connection {
    public final SSLSession handshake;
    public boolean noNewStreams;

    public Connection(SSLSession handshake) {
        this.handshake = handshake;
    }
}
