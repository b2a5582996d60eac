/*
 * Six-parameter function type declaring no method beyond those from BaseFunction.
 */
package function;

import core.BaseFunction;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends BaseFunction<R> {
}
