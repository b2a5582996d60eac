package continuations;

import coroutines.Continuation;

/**
 * Continuation of a suspending function: its state lives in the subclass's fields, invokeSuspend
 * resumes it, and completion is continued when it ends.
 */
public abstract class ContinuationImpl implements Continuation<Object> {
    public final Continuation<Object> completion;

    public ContinuationImpl(Continuation<Object> completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
