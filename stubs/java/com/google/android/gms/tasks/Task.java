/*
 * Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks): the result of an
 * operation that completes later; listeners are called on the main thread.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();
}
