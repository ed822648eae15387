/*
 * A plain bean that fastjson fills through its setters from a reply body. Fields the reply lacks
 * stay null or 0.
 */
package com.ixvivel.http.model;

/**
 * The server's reply envelope: {"code":…, "msg":…, "data":…}. data is the JSON text of the
 * payload, which the caller parses again.
 */
public class ApiResponse {

    private int code;
    private String msg;
    /**
     * Kept as a String, so callers must parse it again to read the payload's fields.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
