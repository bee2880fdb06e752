package com.fennovel.basesevice.http.response;

/**
 * Receives one request's outcome on the main thread: the parsed envelope, or the exception that
 * stopped the request (no connection, a non-200 HTTP status, a body that doesn't parse).
 */
public interface ResponseListener<T> {
    void onResponse(ResponseObject<T> responseObject);

    void onError(Exception e);
}
