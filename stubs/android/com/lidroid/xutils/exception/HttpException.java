/*
 * Replacement for xUtils' HTTP download (not served by Maven Central): a failed request, with the HTTP
 * status when there was one (0 otherwise).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
