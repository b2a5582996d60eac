package channels;

/**
 * Scope of a producer block: it sends elements of type E into the channel.
 */
public interface ProducerScope<E> {
}
