package com.ixlebex.okgolibrary.okgo.model;

/**
 * The outcome of a request as a callback sees it: body is the parsed value on success; code is
 * the HTTP status (0 when no answer came); errorCode is the server's own code from its reply
 * envelope (0 when the failure was not the server's answer) and errorMessage its message, or the
 * failure's message.
 */
public class Response<T> {
    private T body;
    private int code;
    private int errorCode;
    private String errorMessage;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        response.code = rawResponse == null ? 0 : rawResponse.code();
        return response;
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawResponse = rawResponse;
        response.code = rawResponse == null ? 0 : rawResponse.code();
        if (exception instanceof ApiException) {
            response.errorCode = ((ApiException) exception).getCode();
        }
        response.errorMessage = exception == null ? null : exception.getMessage();
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public int errorCode() {
        return errorCode;
    }

    public String errorMessage() {
        return errorMessage;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * A reply whose envelope carries a failure code; the message is the server's message.
     */
    public static class ApiException extends Exception {
        private final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
