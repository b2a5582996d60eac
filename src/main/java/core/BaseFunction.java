package core;

/**
 * Common type of all functions returning R.
 */
public interface BaseFunction<R> {
}
