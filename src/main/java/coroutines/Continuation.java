package coroutines;

/**
 * Where a suspended call continues with its result of type T.
 */
public interface Continuation<T> {
}
