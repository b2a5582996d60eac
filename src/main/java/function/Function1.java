/*
 * Function type taking one argument of type P1 and returning R.
 */
package function;

import core.BaseFunction;

public interface Function1<P1, R> extends BaseFunction<R> {
    R invoke(P1 a1);
}
