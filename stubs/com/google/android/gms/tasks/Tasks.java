package com.google.android.gms.tasks;

/** Stand-in for Play services' Tasks: a Task that has succeeded with the given result. */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result);
    }
}
