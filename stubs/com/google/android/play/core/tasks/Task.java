// Stand-in for Play Core's Task: completes once with a result or an exception; listeners added
// before completion hear it when it completes, listeners added after hear it at once.
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public final class Task<ResultT> {
    private boolean complete;
    private ResultT result;
    private Exception exception;
    private final List<OnSuccessListener<? super ResultT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (!complete) {
            successListeners.add(listener);
        } else if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (!complete) {
            failureListeners.add(listener);
        } else if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public void setResult(ResultT value) {
        complete = true;
        result = value;
        for (OnSuccessListener<? super ResultT> listener : successListeners) {
            listener.onSuccess(value);
        }
    }

    public void setException(Exception e) {
        complete = true;
        exception = e;
        for (OnFailureListener listener : failureListeners) {
            listener.onFailure(e);
        }
    }
}
