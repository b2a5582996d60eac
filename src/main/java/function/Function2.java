/*
 * Function type taking arguments P1 and P2 and returning R.
 */
package function;

import core.BaseFunction;

public interface Function2<P1, P2, R> extends BaseFunction<R> {
    R invoke(P1 a1, P2 a2);
}
