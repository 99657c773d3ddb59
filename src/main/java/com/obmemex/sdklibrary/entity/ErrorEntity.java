/*
 * Carries a failed operation's type and message. It also fills the inherited response fields, so
 * code that reads a server answer can read it the same way.
 */
package com.obmemex.sdklibrary.entity;

import com.obmemex.sdklibrary.http.response.BaseResponse;

/**
 * "error event" 的数据：出错的操作与说明
 */
public class ErrorEntity extends BaseResponse {

    public enum ERROR_TYPE {
        ERROR_INIT, ERROR_LOGIN, ERROR_PAY, ERROR_REGISTER, ERROR_LOGOUT, ERROR_CONTEXT
    }

    private final ERROR_TYPE errorType;
    private final String errorMsg;

    public ErrorEntity(ERROR_TYPE errorType, String errorMsg) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        // "0" is a non-success state, because BaseResponse treats only "1" as success; msg mirrors
        // errorMsg.
        setState("0");
        setMsg(errorMsg);
    }

    public ERROR_TYPE getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
