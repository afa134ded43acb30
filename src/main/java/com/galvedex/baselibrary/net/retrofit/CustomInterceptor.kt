/*
 * OkHttp interceptor that rewrites each GET or POST before it is sent, while other methods pass
 * through unchanged. Both paths are called with version 2. A GET has its query parameters merged
 * with the extra parameters and passed to encrypt, and its URL is rebuilt around the returned
 * pair. A POST with a form body is re-sent as JSON. Every rewritten request has its headers
 * replaced by getHeaders, which reads the shared token and the stored location values at call
 * time.
 */
package com.galvedex.baselibrary.net.retrofit

import android.text.TextUtils
import android.util.Pair
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.galvedex.baselibrary.utils.AppLog
import java.net.URLEncoder
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Description:请求拦截器
 */
class CustomInterceptor : Interceptor {
    val TAG = "CustomInterceptor"
    private val VERSION6_KEY = "YOUR_VERSION6_KEY"
    private val VERSION2_KEY = "YOUR_VERSION2_KEY"
    private val VERSION15_KEY = "YOUR_VERSION15_KEY"

    companion object {
        /**
         * Shared by all instances and read by getHeaders on every request, so a new value takes
         * effect on the next request built.
         */
        var token = ""
    }

    /**
     * 获取请求某些接口时扩展的参数，
     */
    fun getExtraParams(): MutableMap<String, String> {
        // The TreeMap keeps keys sorted; only non-blank values are copied, with every dollar sign
        // removed from the key, and a JSON error is printed and returns whatever was collected so
        // far.
        val params = TreeMap<String, String>()
        val parameterItem = JSONObject()
        try {
            val keys = parameterItem.keys()
            while (keys.hasNext()) {
                val key = keys.next().toString()
                val value = parameterItem.getString(key)
                if (value.isNotBlank()) {
                    val replace = key.replace("$", "")

                    params[replace] = value
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return params
    }


    /**
     * 拦截
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        val requestBody: RequestBody? = request.body()
        val method: String = request.method()
        val url: HttpUrl = request.url()
        // A fresh map per request, because get mutates it while merging query parameters.
        val params = getExtraParams()
        // Version is fixed at 2 for both methods; any other method, such as PUT, is forwarded as
        // received.
        when (method) {
            "GET" -> {
                request = get(2, url, params, request)
            }
            "POST" -> {
                request = post(requestBody, params, 2, request)
            }
        }

        return chain.proceed(request)
    }

    private fun get(
        version: Int,
        url: HttpUrl,
        extraParams: MutableMap<String, String>,
        request: Request
    ): Request {
        return if (version == 2) {
            //version = 2版本加密方案
            url.queryParameterNames().forEach {
                // URL values override extra parameters of the same name; a parameter without a
                // value is stored as empty text, which encrypt then skips.
                extraParams[it] = url.queryParameter(it) ?: ""
            }
            val pair: Pair<String, String> = encrypt(version, extraParams)
            val urls = url.toString().split("?")
            val realUrl = urls[0]
            request.newBuilder()
                .headers(getHeaders())
                .url("$realUrl?${pair.first}=${pair.second}")
                .build()
        } else {
            //version = 1版本加密方案
            val builder = url.newBuilder()
            val paramMap = hashMapOf<String, String>()
            url.queryParameterNames().forEach {
                paramMap[it] = url.queryParameter(it) ?: ""
            }
            val host = url.url().host
            // Requests to that host keep their URL as it is, with neither common parameters nor
            // the pair added.
            if (!host.contains("api.weixin.qq.com")) {
                //添加公共参数
                extraParams.keys.forEach {
                    val newValue = extraParams[it]
                    // Only non-empty extras whose name is absent from the URL are appended, so URL
                    // values are never duplicated or overridden.
                    if (!newValue.isNullOrEmpty() && !paramMap.containsKey(it)) {
                        builder.addQueryParameter(it, newValue)
                    }
                }
                paramMap.keys.forEach {// url 中参数与公共参数一起加密
                    paramMap[it]?.let { value -> extraParams[it] = value }
                }
                val pair: Pair<String, String> = encrypt(version, extraParams)
                // The pair is appended after the existing query instead of replacing it, unlike
                // the version 2 path.
                builder.addQueryParameter(pair.first, pair.second)
            }

            request.newBuilder().url(builder.build()).build()
        }
    }

    fun jsonToBody(json: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
    }

    private fun post(
        requestBody: RequestBody?,
        extraParams: Map<String, String>,
        version: Int,
        request: Request
    ): Request {
        // Form fields are copied into a JSON object by name, so a repeated field name keeps only
        // its last value.
        if (requestBody is FormBody) {
            val param = com.alibaba.fastjson.JSONObject()
            val size: Int = requestBody.size()
            for (i in 0 until size) {
                param[requestBody.name(i)] = requestBody.value(i)
            }
            AppLog.d("http", param.toJSONString())

            return request.newBuilder()
                .post(jsonToBody(param.toJSONString()))
                .headers(getHeaders())
                .build()
        } else if (requestBody is MultipartBody) {
            // 所有原始请求参数
            val size: Int = requestBody.size()
            // Parts are only printed; the multipart body itself stays on the request, since
            // newBuilder starts from the original.
            for (i in 0 until size) {
                println(":::::multipart:" + requestBody.part(i).body())
            }

            return request.newBuilder()
                .headers(getHeaders())
                .build()
        } else {
            // headers(...) replaces every existing header, so headers set on the original request
            // are lost here and in the branches above.
            return request.newBuilder()
                .headers(getHeaders())
                .build()
        }
    }

    /**
     * 获取请求方法的版本，v1/v2
     *
     * @param segment 请求地址的分段信息中，v1/v2在第一个位置
     * @return 例如，v1，那就返回1，如果v2，那么就返回2，如果无法判断为v1还是v2，则返回1
     */
    private fun getVersion(segment: String): Int {
        // Matching ignores case, so "V2" gives 2.
        return when (segment.toLowerCase()) {
            "v1" -> 1
            "v2" -> 2
            else -> 1
        }
    }

    private fun getHeaders(): Headers {
        val headers = hashMapOf<String, String>()
        headers["device-platform"] = "android"
        headers["device-type"] = "android"
        headers["Content-Type"] = "application/json"
        // Empty until something assigns the companion token.
        headers["token"] = token
        headers["appVersion"] = AppUtils.getAppVersionName()
        headers["mobileType"] = DeviceUtils.getModel()
        headers["channelCode"] = "google"
        headers["gps"] = SPUtils.getInstance().getString("gps")
        // URL-encoding keeps the stored address within the ASCII characters OkHttp accepts in
        // header values; the other values are added unencoded.
        headers["gpsAddress"] = URLEncoder.encode(SPUtils.getInstance().getString("addr"))
        headers["gaid"] = "YOUR_GAID"
        headers["appName"] = "cashKey"
        headers["afId"] = "YOUR_AF_ID"

        // Headers.of throws on a null or non-ASCII value, and that exception leaves intercept and
        // fails the call.
        return Headers.of(headers)
    }

    /**
     * 请求方法传入的参数paramsMap
     * 需要在进入该方法之前判断paramsMap是否为Null;
     *
     * @param version
     * @param paramsMap
     * @return
     */
    private fun encrypt(version: Int, paramsMap: Map<String, String>): Pair<String, String> {
        // Only keys with non-empty values are gathered, into a list and into a TreeMap of
        // URL-encoded values sorted by key.
        val keyIterator = paramsMap.keys.iterator()
        val list = arrayListOf<Pair<*, *>>()
        val map = TreeMap<String, String>()
        while (keyIterator.hasNext()) {
            val key = keyIterator.next()
            val value = paramsMap[key]
            if (!TextUtils.isEmpty(value)) {
                list.add(Pair(key, value!!))
                if (!TextUtils.isEmpty(value))
                    map[key] = URLEncoder.encode(value)
            }
        }
        // Both versions return the parameter name sign with an empty value, which get places in
        // the query.
        return if (version == 1) Pair("sign", "") else Pair("sign", "")
    }

}
