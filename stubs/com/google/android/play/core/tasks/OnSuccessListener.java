// Stand-in for the app store's in-app update service (its 1.x library is not served).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
