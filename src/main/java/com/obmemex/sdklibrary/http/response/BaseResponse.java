/*
 * Common base for parsed server answers and for ErrorEntity; JSON parsing fills the fields through
 * the setters and leaves them null when a key is absent.
 */
package com.obmemex.sdklibrary.http.response;

/**
 * 后台应答的公共部分：state 为 "1" 表示成功，msg 为说明
 */
public class BaseResponse {
    private String state;
    private String msg;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{state=" + state + ", msg=" + msg + "}";
    }
}
