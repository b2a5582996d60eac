/*
 * Declares a read-only flow that also acts as a collector and accepts direct writes through
 * setValue.
 */
package flow.internal;

public interface MutableFlow<T> extends ReadOnlyStateFlow<T>, ReadOnlyFlow<T>, FlowCollector {
    void setValue(T t);
}
