package com.fennovel.basesevice.http.response;

/**
 * The server's envelope: {"code": int, "message": String, "result": T}. Code 200 is success;
 * 1002 means the token is missing or expired (sign in again); 1020 means the data the request
 * was built on is out of date. Any other code is a refusal whose message says why.
 */
public class ResponseObject<T> {
    public static final int CODE_OK = 200;
    public static final int CODE_TOKEN_ERROR = 1002;
    public static final int CODE_DATA_OUT = 1020;

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public static boolean isOk(ResponseObject<?> response) {
        return response != null && response.code == CODE_OK;
    }

    public static boolean isTokenError(ResponseObject<?> response) {
        return response != null && response.code == CODE_TOKEN_ERROR;
    }

    public static boolean isDataOut(ResponseObject<?> response) {
        return response != null && response.code == CODE_DATA_OUT;
    }
}
