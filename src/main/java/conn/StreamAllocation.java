package conn;

/**
 * The connection a call's streams run on.
 */
public final class StreamAllocation {
    private final Connection connection;

    public StreamAllocation(Connection connection) {
        this.connection = connection;
    }

    public Connection connection() {
        return this.connection;
    }

    /** The connection takes no new streams, e.g. after "Connection: close". */
    public void noNewStreams() {
        this.connection.noNewStreams = true;
    }
}
