/*
 * Keeps a suspending block that takes a FlowCollector and a continuation. The double cast lets the
 * wildcard-typed parameter be stored as a plain Function2 field.
 */
package flow.internal;

import app.core.Unit;
import coroutines.Continuation;
import function.Function2;

public final class SimpleFlow<T> extends AbstractFlow<T> {
    public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

    public SimpleFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2) {
        this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) (Function2) function2;
    }
}
