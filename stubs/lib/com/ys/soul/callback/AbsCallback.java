/*
 * Stand-in for the Soul HTTP library's callback: the body is converted on the request's thread,
 * and onSuccess or onError runs on the main thread.
 */
package com.ys.soul.callback;

import com.ys.soul.model.Response;

public abstract class AbsCallback<T> {
    public abstract T convertResponse(String body) throws Exception;

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(Exception e);
}
