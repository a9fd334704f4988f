/*
 * Stand-in for the Soul HTTP library's reply: the body converted by the callback.
 */
package com.ys.soul.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
