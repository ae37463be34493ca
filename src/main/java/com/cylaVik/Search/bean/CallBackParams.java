/*
 * Reply of the account server: a result code and a message to show.
 */
package com.cylaVik.Search.bean;

public class CallBackParams {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
