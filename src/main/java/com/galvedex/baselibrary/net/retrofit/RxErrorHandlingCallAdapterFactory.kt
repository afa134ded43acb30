/*
 * Retrofit call adapter factory that wraps RxJava Observable calls so failures reach subscribers
 * as ApiError or RetrofitException, and delivery moves to the Android main thread. get asks the
 * next registered adapter for the actual Observable and decorates what it returns. Errors go
 * through asRetrofitException, which records the failure time through refreshNet before choosing
 * an error category.
 */
package com.galvedex.baselibrary.net.retrofit

import android.util.Log
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.lang.reflect.Type
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    /** 最大超时连接时间  */
    val MAX_TIME = 10 * 1000
    /**
     * Millisecond timestamp of the latest conversion, set by refreshNet under the instance lock.
     */
    var time = 0L

   /**
    * Returning null for non-Observable types lets Retrofit try the next factory; nextCallAdapter
    * starts after this factory, so the delegate is never this adapter.
    */
   override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {

        val rawType = getRawType(returnType)
        if (rawType != Observable::class.java) {
            return null
        }
        val delegate: CallAdapter<Any, Observable<Any>> =
            retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Observable<Any>>

        return object : CallAdapter<Any, Any>{
            override fun responseType(): Type = delegate.responseType()

            override fun adapt(call: Call<Any>): Any {
                // onErrorResumeNext comes before observeOn, so both normal items and converted
                // errors are delivered on the main thread.
                return delegate.adapt(call)
                    .onErrorResumeNext { t : Throwable->errorSource(call, this@RxErrorHandlingCallAdapterFactory, t) }
                    .observeOn(AndroidSchedulers.mainThread())
            }
            private fun errorSource(
                call: Call<Any>,
                factory: RxErrorHandlingCallAdapterFactory,
                t: Throwable
            ): ObservableSource<Any>? {
                // The failing URL is logged with the message, which is skipped when the throwable
                // has none; the stack trace is printed either way.
                call.request().url().toString().let {
                t.message?.let { message -> Log.e("", "$message\n$it") }
                    t.printStackTrace()
                // ApiError passes through unchanged; any other throwable is converted.
                return when (t) {
                    is ApiError -> {
                        Observable.error<Any>(t) }
                    else -> Observable.error<Any>(factory.asRetrofitException(t)) }
            }
        }
        }
    }

    internal fun asRetrofitException(throwable: Throwable): RetrofitException {

        try {
            throwable.printStackTrace()
            // An HttpException without a response falls through to unexpectedError at the end.
            if (throwable is HttpException) {
                val response = throwable.response()
                if (refreshNet())
                    response?.let {
                        return RetrofitException.httpError(
                            it.raw().request().url().toString(), it
                        )
                    }
            } else if (throwable is IOException) {
                if (refreshNet())
                    return RetrofitException.networkError(throwable)
            } else if (throwable is UnknownHostException) {
                    if (refreshNet())
                    return RetrofitException.networkError(throwable)
            }
        } catch (e: Exception) {
            // A failure while converting is reported as unexpected with that new exception, not
            // the original throwable.
            e.printStackTrace()
            return RetrofitException.unexpectedError(e)
        }
        return RetrofitException.unexpectedError(throwable)
    }

    /**
     * 记录本次网络异常的时间
     * @return 始终为 true
     */
    @Synchronized
    private fun refreshNet(): Boolean {
        // Stores the time of this failure.
        time= System.currentTimeMillis()
        val isBadNet = false
        return !isBadNet
    }
}
