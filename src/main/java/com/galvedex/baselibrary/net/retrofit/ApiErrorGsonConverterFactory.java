/*
 * Wraps a Gson converter factory so each response body is checked for an error before it becomes
 * its target type. The body is read once into a string, tried as ApiError, and thrown if its code
 * marks a failure. Otherwise fastjson reads its returnCode, which can open a login or update
 * screen and toast the message, and the body then goes to the normal converter. Request bodies
 * pass straight to the delegate.
 */
package com.galvedex.baselibrary.net.retrofit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.galvedex.baselibrary.utils.AppLog;
import com.galvedex.baselibrary.utils.ToastUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 在此拦截数据并做相应处理
 */
public class ApiErrorGsonConverterFactory extends Converter.Factory {

    private final Converter.Factory mDelegateFactory;

    private Context appContext;

    public ApiErrorGsonConverterFactory(Converter.Factory factory,Context context) {
        mDelegateFactory = factory;
        appContext = context;
    }

    /**
     * Builds the delegate from the given Gson, so the error converter and the normal converter
     * share its settings.
     */
    public static ApiErrorGsonConverterFactory create(Gson gson,Context context) {
        return new ApiErrorGsonConverterFactory(GsonConverterFactory.create(gson),context);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return mDelegateFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * Both converters are fetched from the delegate before any body arrives. The ApiError one is
     * cast on the assumption that the delegate honours the requested type.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, // 返回的class 类型
                                                            Annotation[] annotations, Retrofit retrofit) {

        // 错误类型转换器
        final Converter<ResponseBody, ApiError> errorConverter =
                (Converter<ResponseBody, ApiError>) mDelegateFactory
                        .responseBodyConverter(ApiError.class, annotations, retrofit);

        // 正常数据类型转换器
        final Converter<ResponseBody, ?> realConverter =
                mDelegateFactory.responseBodyConverter(type, annotations, retrofit);
        return responseBody -> {

                    MediaType contentType = responseBody.contentType();
                    // string() consumes the body, so each converter below gets a fresh
                    // ResponseBody built from this text and the original content type.
                    String stringBody = responseBody.string();

                    // 首先去ApiError类里解析http请求错误
                    ApiError apiError = null;
                    // A body that doesn't fit ApiError only logs the failure; apiError stays null
                    // and the body goes on to normal conversion.
                    try {
                        apiError = errorConverter.convert(ResponseBody.create(contentType, stringBody));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (apiError != null && apiError.isError()) {
                        // ApiError is a RuntimeException, so it can leave convert and fail the
                        // call. For example, {"code":500,"msg":"x"} is thrown with message "x".
                        throw apiError;
                    }

                        try {
                            AppLog.d("http:","stringBody--" + stringBody);
                            Object json = JSON.parse(stringBody);
                            // A top-level JSON array or scalar becomes an empty object, so
                            // returnCode is null and only conversion happens.
                            JSONObject object = json instanceof JSONObject ? (JSONObject) json : new JSONObject();
                            // Any returnCode other than "2000" shows the message as a toast, yet
                            // the body is still converted normally. A body without one is only
                            // converted.
                            String returnCode = object.getString("returnCode");
                            if(returnCode != null && !returnCode.equals("2000")){
                                // 4005 opens the login action, and 4006 opens the update action
                                // carrying the message; both still show the toast below.
                                if(returnCode.equals("4005")){
                                    ActivityUtils.startActivity(new Intent("com.example.activitytest.ACTION_LOGIN"));
                                }
                                if(returnCode.equals("4006")){
                                    Intent updateIntent = new Intent("com.example.activitytest.ACTION_UPDATE");
                                    updateIntent.putExtra("msg",object.getString("message"));
                                    ActivityUtils.startActivity(updateIntent);
                                }
                                // The toast is posted to the main looper because the converter can
                                // run on a background thread.
                                new Handler(Looper.getMainLooper()).post(() ->
                                        ToastUtil.showShortToast(appContext,object.getString("message")));
                            }

                            // Example: {"returnCode":"4006","message":"m"} starts the update
                            // screen with msg "m", toasts "m", and is still converted and returned
                            // here.
                            return realConverter.convert(ResponseBody.create(contentType,stringBody));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that can't be parsed or converted fails the call with its error.
                            throw e;
                        }
                }
        ;
    }
}
