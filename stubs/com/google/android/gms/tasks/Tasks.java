// Stand-in for Play services' Tasks, written for this project: tasks already complete when returned.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public final class Tasks {
    public static <T> Task<T> forResult(T result) { return new Done<>(result, null); }

    public static <T> Task<T> forException(Exception e) { return new Done<>(null, e); }

    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) { this.result = result; this.exception = exception; }

        public boolean isComplete() { return true; }
        public boolean isCanceled() { return false; }
        public boolean isSuccessful() { return exception == null; }
        public Exception getException() { return exception; }

        public T getResult() {
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            executor.execute(() -> listener.onComplete(this));
            return this;
        }
    }
}
