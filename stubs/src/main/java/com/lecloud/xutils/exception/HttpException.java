// Stand-in for xUtils' HttpException as bundled with the LeCloud SDK (not the real library): why an
// HTTP call failed, with the HTTP status code when there was one (0 otherwise).
package com.lecloud.xutils.exception;

public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
