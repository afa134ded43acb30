/*
 * Error body model that the Gson converter reads from responses. It is thrown as an unchecked
 * exception when its code marks a failure, and deal logs any throwable.
 */
package com.galvedex.baselibrary.net.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

public class ApiError extends RuntimeException {
    public static final int NO_DATA = 200001;
    public static final int NO_ARTICLE_MORE = 200002;
    public static final int NO_ARTICLE = 200003;

    /**
     * Gson fills message from "msg". getMessage returns this field, not the text passed to the
     * constructor.
     */
    @SerializedName("msg")
    private String message;
    private Integer code;
    @SerializedName("data")
    private JSONObject data;

    public ApiError(String errorMessage) {
        super(errorMessage);
    }


    public static void deal(Throwable throwable) {
        if (throwable != null)
            throwable.printStackTrace();
        if (throwable instanceof ApiError) {
            final ApiError apiError = (ApiError) throwable;
            if (!TextUtils.isEmpty(apiError.getMessage()))
                Log.e("err", apiError.getMessage());
        }
    }


    public Integer getCode() {
        // A missing code reads as NO_ARTICLE here, yet isError treats the same missing code as no
        // error.
        return code == null ? NO_ARTICLE : code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public boolean isError() {
        // Only a code that is present and not 200 counts, so a body without a code field passes
        // through as normal data.
        return code != null && code != 200;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getData() {
        return data;

    }

}
