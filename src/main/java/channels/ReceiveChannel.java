package channels;

/**
 * Channel elements are received from.
 */
public interface ReceiveChannel<E> {
    ChannelIterator<E> iterator();

    /** Stops receiving; the remaining elements are dropped. */
    void cancel();
}
