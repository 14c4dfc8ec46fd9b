/*
 * Turns any failure of a call into one ApiException that carries a code, a message for the user
 * and a detail for logs. handle is the single way in, and ApiObserver passes whatever reaches
 * onError through it.
 */
package com.torroria.rxpanda.exception;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed call: the server's code and message, or a local one for network faults.
 */
public class ApiException extends RuntimeException {
    private final String code;
    private final String msg;
    private final String detail;

    public ApiException(String code, String msg, String detail) {
        super(msg);
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    /**
     * An ApiException is returned as it is, so wrapping twice changes nothing. An HTTP error keeps
     * its status as the code, so a 404 becomes "404". I/O failures and everything else get code
     * "-1", with the exception's message or text kept as detail.
     */
    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(String.valueOf(((HttpException) e).code()), "服务器异常", e.getMessage());
        }
        if (e instanceof IOException) {
            return new ApiException("-1", "网络连接失败", e.getMessage());
        }
        return new ApiException("-1", "未知错误", String.valueOf(e));
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
    }
}
