/*
 * Generic envelope where T is one endpoint's data type; setData lets code replace the payload
 * after parsing.
 */
package com.misaren.funny.data.reflect;

/**
 * Every server answer: {"code":..,"msg":..,"data":..}. code 200 means success.
 */
public class ResponseWrapper<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
