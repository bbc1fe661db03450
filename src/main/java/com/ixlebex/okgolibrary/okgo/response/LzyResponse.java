/*
 * A plain holder that a JSON parser fills from the reply envelope; code, msg and data are exposed
 * both as public fields and through getter/setter pairs. Callers compare code with SUCCESS_CODE.
 */
package com.ixlebex.okgolibrary.okgo.response;

/**
 * The server's reply envelope: {"code": 0, "msg": "...", "data": ...}; code 0 is success.
 */
public class LzyResponse<T> {
    public static final int SUCCESS_CODE = 0;

    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
