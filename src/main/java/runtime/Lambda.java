package runtime;

import core.BaseFunction;

import java.io.Serializable;

/**
 * Base of the function objects; arity is the number of arguments invoke takes.
 */
public abstract class Lambda<R> implements BaseFunction<R>, Serializable {
    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}
