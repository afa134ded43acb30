/*
 * Builds a Retrofit API over a MockWebServer with the library's interceptor, converter and call
 * adapter, then checks what reaches the server and how answers come back. Each test queues canned
 * answers with answer, calls an Api method and waits on the Observable with await. It then reads
 * requests off the server in order with takeRequest. The outcomes covered are a parsed
 * BaseResponseModel, an ApiError when the body's code isn't 200, toasts and started activities for
 * some returnCode values, and RetrofitException of kind HTTP, UNEXPECTED or NETWORK.
 */
package com.galvedex.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galvedex.baselibrary.net.retrofit.ApiError;
import com.galvedex.baselibrary.net.retrofit.ApiErrorGsonConverterFactory;
import com.galvedex.baselibrary.net.retrofit.BaseResponseModel;
import com.galvedex.baselibrary.net.retrofit.CustomInterceptor;
import com.galvedex.baselibrary.net.retrofit.Kind;
import com.galvedex.baselibrary.net.retrofit.RetrofitException;
import com.galvedex.baselibrary.net.retrofit.RxErrorHandlingCallAdapterFactory;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The Retrofit plumbing as a caller builds it, against a caller's server. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitTest {
    /**
     * A GET with a page query and a form POST with one field, both answering
     * BaseResponseModel<String>.
     */
    interface Api {
        @GET("items")
        Observable<BaseResponseModel<String>> items(@Query("page") String page);

        @FormUrlEncoded
        @POST("save")
        Observable<BaseResponseModel<String>> save(@Field("a") String a);
    }

    /**
     * JUnit builds a new instance for each test, so each test gets its own server and queued
     * answers never carry over.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private Api api;

    @Before
    public void build() throws Exception {
        // utilcode keeps the first Application it saw; each test has a new one
        Utils.init(app);
        server.start();
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(new OkHttpClient.Builder().addInterceptor(new CustomInterceptor()).build())
                .addConverterFactory(ApiErrorGsonConverterFactory.create(new Gson(), app))
                .addCallAdapterFactory(new RxErrorHandlingCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private void answer(int status, String body) {
        // Answers are served in queue order, one per request, so a test queues one before each
        // call.
        server.enqueue(new MockResponse().setResponseCode(status).setBody(body));
    }

    private static <T> TestObserver<T> await(Observable<T> call) throws InterruptedException {
        TestObserver<T> observer = call.test();
        // Polls up to 500 times at 10 ms each, about 5 seconds, and stops once a value or an error
        // arrives. Each round idles the main looper, because Robolectric holds main-thread tasks
        // until that happens. On a timeout the observer comes back empty, and the caller's get(0)
        // then fails.
        for (int i = 0; i < 500 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return observer;
    }

    @Test
    public void getArrivesParsedWithTheSignPairAndHeaders() throws Exception {
        answer(200, "{\"code\":200,\"msg\":\"ok\",\"data\":\"x\",\"returnCode\":\"2000\"}");
        BaseResponseModel<String> response = await(api.items("2")).values().get(0);
        assertTrue(response.isSuccess());
        assertEquals("x", response.getData());

        RecordedRequest request = server.takeRequest();
        // The page=2 query is not expected at the server: the request carries only an empty sign
        // parameter.
        assertEquals("/items?sign=", request.getPath());
        assertEquals("android", request.getHeader("device-platform"));
        // Content-Type application/json is expected even on a GET that has no body.
        assertEquals("application/json", request.getHeader("Content-Type"));

        // a body without returnCode is parsed all the same
        answer(200, "{\"code\":200,\"data\":\"y\"}");
        assertEquals("y", await(api.items("3")).values().get(0).getData());
    }

    @Test
    public void postFormIsSentAsJson() throws Exception {
        // no code: not an error
        answer(200, "{\"msg\":\"ok\",\"returnCode\":\"2000\"}");
        // msg is read as a public field of the model, and a body with no code still emits a value.
        assertEquals("ok", await(api.save("1")).values().get(0).msg);
        // The form field a=1 is expected to arrive as the JSON object {"a":"1"}, so the client
        // chain rewrites the form body.
        assertEquals("{\"a\":\"1\"}", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void codeOtherThan200ArrivesAsApiError() throws Exception {
        // The HTTP status is 200, so the failure comes from the body's code field, not from the
        // transport.
        answer(200, "{\"code\":500,\"msg\":\"broken\"}");
        Throwable error = await(api.items("1")).errors().get(0);
        assertTrue(error instanceof ApiError);
        assertEquals("broken", error.getMessage());
        // deal is expected to log the error's message under the tag err.
        ApiError.deal(error);
        assertEquals("broken", ShadowLog.getLogsForTag("err").get(0).msg);
    }

    /** The app that uses the library handles the action with one of its activities. */
    private void handle(String action) {
        // Registers a default activity of this app for the action with Robolectric's package
        // manager, so an implicit intent for the action resolves. The activity's name is set to
        // the action string only so that it has a name.
        ResolveInfo handler = new ResolveInfo();
        handler.isDefault = true;
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = app.getPackageName();
        handler.activityInfo.name = action;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), handler);
    }

    @Test
    public void returnCodesToastAndStartTheirActions() throws Exception {
        handle("com.example.activitytest.ACTION_UPDATE");
        handle("com.example.activitytest.ACTION_LOGIN");
        // For returnCode 4006 with a message, the test expects a toast of the message and a start
        // of ACTION_UPDATE carrying the message as the extra msg.
        answer(200, "{\"code\":200,\"returnCode\":\"4006\",\"message\":\"please update\"}");
        await(api.items("1"));
        // Idles again so that a toast posted to the main thread is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("please update", ShadowToast.getTextOfLatestToast());
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.activitytest.ACTION_UPDATE", update.getAction());
        assertEquals("please update", update.getStringExtra("msg"));

        // For returnCode 4005, ACTION_LOGIN is expected. Started activities are consumed in order,
        // and the update start was already taken above, so the next one is the login start.
        answer(200, "{\"code\":200,\"returnCode\":\"4005\",\"message\":\"sign in\"}");
        await(api.items("1"));
        assertEquals("com.example.activitytest.ACTION_LOGIN", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void failuresBecomeRetrofitExceptionsOfTheirKind() throws Exception {
        // A 404 status with an empty body is reported as Kind.HTTP.
        answer(404, "");
        assertEquals(Kind.HTTP, ((RetrofitException) await(api.items("1")).errors().get(0)).getKind());

        // a body that Gson can't read fails with Gson's error
        answer(200, "{\"code\":200,\"returnCode\":\"2000\",\"data\":{}}");
        RetrofitException unreadable = (RetrofitException) await(api.items("1")).errors().get(0);
        assertEquals(Kind.UNEXPECTED, unreadable.getKind());
        assertTrue(unreadable.getCause() instanceof JsonSyntaxException);

        // With the server shut down, the connection itself fails, which gives Kind.NETWORK.
        server.shutdown();
        assertEquals(Kind.NETWORK, ((RetrofitException) await(api.items("1")).errors().get(0)).getKind());
    }
}
