/*
 * Drives RequestCallback directly, using fake Calls and ready-made Retrofit responses. Every
 * onSucceed and onFailed is recorded as a string in results, so that both the order and the
 * messages can be compared in one assertion. A canceled call is expected to trigger neither
 * callback, which is why the canceled cases add nothing to the expected lists.
 */
package com.valmelor.globalsdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmelor.globalsdk.internal.api.ApiResponse;
import com.valmelor.globalsdk.internal.api.RequestCallback;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** How RequestCallback turns an answer or a failure into onSucceed or onFailed. */
public class RequestCallbackTest {

    private final List<String> results = new ArrayList<>();

    private final RequestCallback<String> callback = new RequestCallback<String>() {
        @Override
        protected void onSucceed(String data) {
            results.add("ok " + data);
        }

        @Override
        protected void onFailed(String message) {
            results.add("failed " + message);
        }
    };

    /** A call whose only question asked, isCanceled, answers as given. */
    @SuppressWarnings("unchecked")
    private static Call<ApiResponse<String>> call(boolean canceled) {
        // The handler returns the boolean for every method. A method returning any other object
        // type would get a Boolean back and fail with a ClassCastException.
        return (Call<ApiResponse<String>>) Proxy.newProxyInstance(Call.class.getClassLoader(),
                new Class<?>[]{Call.class}, (proxy, method, args) -> canceled);
    }

    private static Response<ApiResponse<String>> answer(String json) {
        // Gson fills ApiResponse by its field names code, data and message. Response.success wraps
        // the result as a 200 answer.
        return Response.success(new Gson().fromJson(json, new TypeToken<ApiResponse<String>>() {
        }.getType()));
    }

    @Test
    public void answersGiveTheDataOrTheMessageThatFits() {
        // Code 0 is success and hands over data; a nonzero code hands over the server's message.
        callback.onResponse(call(false), answer("{\"code\":0,\"data\":\"d\"}"));
        callback.onResponse(call(false), answer("{\"code\":3,\"message\":\"bad sign\"}"));
        // A 200 answer with no body counts as a connection failure, and an HTTP 500 counts as a
        // service failure, as the expected list shows.
        callback.onResponse(call(false), Response.success((ApiResponse<String>) null));
        callback.onResponse(call(false), Response.error(500, ResponseBody.create(null, "")));
        callback.onResponse(call(true), answer("{\"code\":0,\"data\":\"d\"}"));
        assertEquals(Arrays.asList("ok d", "failed bad sign", "failed " + RequestCallback.CONNECT,
                "failed " + RequestCallback.SERVICE), results);
    }

    @Test
    public void failuresTellATimeoutFromOtherErrors() {
        callback.onFailure(call(false), new SocketTimeoutException());
        // A failure other than a timeout, here a refused connection, maps to CONNECT.
        callback.onFailure(call(false), new ConnectException());
        // The call is canceled, so nothing is reported and the list ends after CONNECT.
        callback.onFailure(call(true), new SocketTimeoutException());
        assertEquals(Arrays.asList("failed " + RequestCallback.TIMEOUT, "failed " + RequestCallback.CONNECT), results);
    }
}
