/*
 * Function type taking no arguments and returning R, extending BaseFunction.
 */
package function;

import core.BaseFunction;

public interface Function0<R> extends BaseFunction<R> {
    R invoke();
}
