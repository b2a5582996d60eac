package flow.internal;

/**
 * Base of the flows built from a block.
 */
public abstract class AbstractFlow<T> {
}
