package channels;

import java.util.Iterator;

/**
 * Iterates the elements received from a channel.
 */
public interface ChannelIterator<E> extends Iterator<E> {
}
