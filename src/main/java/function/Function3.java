/*
 * Function type taking three arguments, P1 to P3, and returning R.
 */
package function;

import core.BaseFunction;

public interface Function3<P1, P2, P3, R> extends BaseFunction<R> {
    R invoke(P1 a1, P2 a2, P3 a3);
}
