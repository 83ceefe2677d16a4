// Stand-in for OkGo's Response model (com.lzy.okgo.model.Response): the converted body, or the
// failure, with the HTTP code (0 when no reply arrived).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final int code;
    private final Throwable exception;

    private Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public static <T> Response<T> success(int code, T body) {
        return new Response<>(body, code, null);
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        return new Response<>(null, code, exception);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
