/*
 * Generic response envelope with a status code, message, payload and page, plus deprecated fields.
 */
package com.galvedex.baselibrary.net.retrofit;

public class BaseResponseModel<T> {
    /**
     * 200：正常
     */
    public int code;
    public String msg;
    public T data;
    /**
     * Defaults to -1 unless a value is set.
     */
    public int page = -1;

    /**
     * 开始废除的字段
     **/
    @Deprecated
    public String score;

    @Deprecated
    public int hasnext;

    @Deprecated
    public int step;

    @Deprecated
    public String timestamp;

    @Deprecated
    public String share;

    @Deprecated
    public int type;

    @Deprecated
    public int flag;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * True only when hasnext is exactly 1.
     */
    public boolean hasNext() {
        return hasnext == 1;
    }

    /**
     * Uses the same success value, 200, that ApiError.isError checks.
     */
    public boolean isSuccess() {
        return code == 200;
    }
}
