/*
 * Function type taking four arguments, P1 to P4, and returning R.
 */
package function;

import core.BaseFunction;

public interface Function4<P1, P2, P3, P4, R> extends BaseFunction<R> {
    R invoke(P1 a1, P2 a2, P3 a3, P4 a4);
}
