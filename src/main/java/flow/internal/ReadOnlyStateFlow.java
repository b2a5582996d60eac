/*
 * Adds no members to ReadOnlyFlow; FlowWrapper exposes flows through it.
 */
package flow.internal;

public interface ReadOnlyStateFlow<T> extends ReadOnlyFlow<T> {
}
