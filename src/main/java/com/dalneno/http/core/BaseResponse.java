package com.dalneno.http.core;

/** One reply: its body as read, its codes and messages, the idf and the data. */
public class BaseResponse<T> {
    public String originJson;
    public int statusCode = -1;
    public int code = -1;
    public String msg;
    public String resultMsg;
    public String idf;
    private T data;

    public boolean isSuccess() {
        return code == 0 || statusCode == 0;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
